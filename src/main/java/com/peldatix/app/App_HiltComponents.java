/*
 * Defines the Dagger component tree. SingletonC is the root @Component, and each nested
 * @Subcomponent becomes a child of whichever component installs its BuilderModule. The tree runs
 * from SingletonC to ActivityRetainedC, then ActivityC, then FragmentC, then ViewWithFragmentC.
 * ViewC sits under ActivityC, ViewModelC under ActivityRetainedC, and ServiceC under SingletonC.
 * Each parent also implements the child manager's BuilderEntryPoint, which exposes the child
 * builder that the matching @Binds method publishes under the library builder type. Bindings
 * installed in a parent, such as NetworkModule and RepositoryModule in SingletonC, are visible to
 * every descendant.
 */
package com.peldatix.app;

import com.peldatix.app.core.network.DirectReplyReceiver_GeneratedInjector;
import com.peldatix.app.core.network.FCMService_GeneratedInjector;
import com.peldatix.app.core.network.RealtimeEntryPoint;
import com.peldatix.app.di.NetworkModule;
import com.peldatix.app.di.RepositoryModule;
import com.peldatix.app.presentation.auth.AuthViewModel_HiltModules;
import com.peldatix.app.presentation.auth.RegisterViewModel_HiltModules;
import com.peldatix.app.presentation.cart.CartViewModel_HiltModules;
import com.peldatix.app.presentation.category.CategoryProductsViewModel_HiltModules;
import com.peldatix.app.presentation.checkout.CheckoutViewModel_HiltModules;
import com.peldatix.app.presentation.cms.CmsPageViewModel_HiltModules;
import com.peldatix.app.presentation.components.RegionViewModel_HiltModules;
import com.peldatix.app.presentation.home.HomeViewModel_HiltModules;
import com.peldatix.app.presentation.livestream.LiveStreamViewModel_HiltModules;
import com.peldatix.app.presentation.order.OrderHistoryViewModel_HiltModules;
import com.peldatix.app.presentation.product.ProductDetailViewModel_HiltModules;
import com.peldatix.app.presentation.product.UnityMallActivity_GeneratedInjector;
import com.peldatix.app.presentation.profile.ProfileViewModel_HiltModules;
import com.peldatix.app.presentation.search.SearchViewModel_HiltModules;
import com.peldatix.app.presentation.seller.ChatDialogEntryPoint;
import com.peldatix.app.presentation.support.SupportViewModel_HiltModules;
import com.peldatix.app.presentation.videofeed.CommentsViewModel_HiltModules;
import com.peldatix.app.presentation.videofeed.VideoFeedViewModel_HiltModules;
import com.peldatix.app.presentation.wishlist.WishlistViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Only a holder for the nested modules and components; the private constructor keeps it from being
 * instantiated.
 */
public final class App_HiltComponents {
    private App_HiltComponents() {
    }

    /**
     * Listing ActivityC in subcomponents makes it a child of whichever component installs this
     * module, which here is ActivityRetainedC.
     */
    @dagger.Module(subcomponents = ActivityC.class)
    interface ActivityCBuilderModule {
        @Binds
        ActivityComponentBuilder bind(ActivityC.Builder builder);
    }

    /**
     * Installed in SingletonC, so ActivityRetainedC is a direct child of the root and sees every
     * singleton binding.
     */
    @dagger.Module(subcomponents = ActivityRetainedC.class)
    interface ActivityRetainedCBuilderModule {
        @Binds
        ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
    }

    /**
     * Installed in SingletonC rather than the activity branch, so services reach singleton
     * bindings but nothing activity-scoped.
     */
    @dagger.Module(subcomponents = ServiceC.class)
    interface ServiceCBuilderModule {
        @Binds
        ServiceComponentBuilder bind(ServiceC.Builder builder);
    }

    /**
     * Installed in ActivityC, so ViewC is a child of the activity component, beside FragmentC.
     */
    @dagger.Module(subcomponents = ViewC.class)
    interface ViewCBuilderModule {
        @Binds
        ViewComponentBuilder bind(ViewC.Builder builder);
    }

    /**
     * Installed in ActivityC, making FragmentC a child that inherits activity, retained and
     * singleton bindings.
     */
    @dagger.Module(subcomponents = FragmentC.class)
    interface FragmentCBuilderModule {
        @Binds
        FragmentComponentBuilder bind(FragmentC.Builder builder);
    }

    /**
     * Installed in ActivityRetainedC, not ActivityC. View models therefore see retained and
     * singleton bindings but none declared only in ActivityC, which is a sibling branch.
     */
    @dagger.Module(subcomponents = ViewModelC.class)
    interface ViewModelCBuilderModule {
        @Binds
        ViewModelComponentBuilder bind(ViewModelC.Builder builder);
    }

    /**
     * Installed in FragmentC, so ViewWithFragmentC is the deepest component and sees bindings from
     * all of its ancestors.
     */
    @dagger.Module(subcomponents = ViewWithFragmentC.class)
    interface ViewWithFragmentCBuilderModule {
        @Binds
        ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
    }

    @Component(modules = {ActivityRetainedCBuilderModule.class, ServiceCBuilderModule.class, ApplicationContextModule.class, HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class, NetworkModule.class, RepositoryModule.class})
    @Singleton
    public abstract static class SingletonC implements App_GeneratedInjector, DirectReplyReceiver_GeneratedInjector, RealtimeEntryPoint, ChatDialogEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
    }

    /**
     * MainActivity and UnityMallActivity are injected here through their injector interfaces. This
     * lets them use activity, retained and singleton bindings. The Fragment and View builder
     * modules plus their entry points let child components be built from an activity.
     */
    @Subcomponent(modules = {FragmentCBuilderModule.class, ViewCBuilderModule.class, HiltWrapper_ActivityModule.class, HiltWrapper_DefaultViewModelFactories_ActivityModule.class})
    public abstract static class ActivityC implements MainActivity_GeneratedInjector, UnityMallActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {

        // Extending ActivityComponentBuilder lets this builder be bound under that library type.
        @Subcomponent.Builder
        interface Builder extends ActivityComponentBuilder {
        }
    }

    /**
     * Each view model's KeyModule is installed here, while its BindsModule goes into ViewModelC.
     * Both lists name the same view models, and a new view model needs an entry in both lists to
     * stay in step. The SavedStateHandle and lifecycle modules also live at this retained level.
     */
    @Subcomponent(modules = {ActivityCBuilderModule.class, ViewModelCBuilderModule.class, AuthViewModel_HiltModules.KeyModule.class, CartViewModel_HiltModules.KeyModule.class, CategoryProductsViewModel_HiltModules.KeyModule.class, CheckoutViewModel_HiltModules.KeyModule.class, CmsPageViewModel_HiltModules.KeyModule.class, CommentsViewModel_HiltModules.KeyModule.class, HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class, HiltWrapper_SavedStateHandleModule.class, HomeViewModel_HiltModules.KeyModule.class, LiveStreamViewModel_HiltModules.KeyModule.class, OrderHistoryViewModel_HiltModules.KeyModule.class, ProductDetailViewModel_HiltModules.KeyModule.class, ProfileViewModel_HiltModules.KeyModule.class, RegionViewModel_HiltModules.KeyModule.class, RegisterViewModel_HiltModules.KeyModule.class, SearchViewModel_HiltModules.KeyModule.class, SupportViewModel_HiltModules.KeyModule.class, VideoFeedViewModel_HiltModules.KeyModule.class, WishlistViewModel_HiltModules.KeyModule.class})
    public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * The view-model bindings live in this child of ActivityRetainedC. A new ViewModelC is built
     * from the builder bound in ActivityRetainedC, which ActivityC, as a child, also inherits.
     */
    @Subcomponent(modules = {AuthViewModel_HiltModules.BindsModule.class, CartViewModel_HiltModules.BindsModule.class, CategoryProductsViewModel_HiltModules.BindsModule.class, CheckoutViewModel_HiltModules.BindsModule.class, CmsPageViewModel_HiltModules.BindsModule.class, CommentsViewModel_HiltModules.BindsModule.class, HiltWrapper_HiltViewModelFactory_ViewModelModule.class, HomeViewModel_HiltModules.BindsModule.class, LiveStreamViewModel_HiltModules.BindsModule.class, OrderHistoryViewModel_HiltModules.BindsModule.class, ProductDetailViewModel_HiltModules.BindsModule.class, ProfileViewModel_HiltModules.BindsModule.class, RegionViewModel_HiltModules.BindsModule.class, RegisterViewModel_HiltModules.BindsModule.class, SearchViewModel_HiltModules.BindsModule.class, SupportViewModel_HiltModules.BindsModule.class, VideoFeedViewModel_HiltModules.BindsModule.class, WishlistViewModel_HiltModules.BindsModule.class})
    public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * Has no modules of its own, so FCMService is injected only with singleton bindings plus
     * whatever its builder supplies.
     */
    @Subcomponent
    public abstract static class ServiceC implements FCMService_GeneratedInjector, ServiceComponent, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ServiceComponentBuilder {
        }
    }

    /**
     * Has no modules, so views injected here get only bindings inherited from ActivityC and its
     * ancestors.
     */
    @Subcomponent
    public abstract static class ViewC implements ViewComponent, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * Implements ViewWithFragmentComponentBuilderEntryPoint so that views inside fragments can
     * obtain a ViewWithFragmentC builder from this fragment component.
     */
    @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
    public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends FragmentComponentBuilder {
        }
    }

    /**
     * Leaf component with no modules and no children; it adds nothing beyond what its builder
     * supplies.
     */
    @Subcomponent
    public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }
}
