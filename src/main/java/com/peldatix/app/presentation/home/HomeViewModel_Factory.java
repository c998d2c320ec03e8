/*
 * Creates HomeViewModel objects for Dagger from eleven dependencies. These span repositories,
 * configuration managers, analytics, realtime and AI clients, JSON parsing, network monitoring and
 * preferences. The factory holds one provider per dependency and resolves none of them until get
 * is called. Each get asks all eleven providers for a value and hands the results to newInstance,
 * the only place the constructor is invoked; create and the public constructor build the same
 * factory.
 */
package com.peldatix.app.presentation.home;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.peldatix.app.core.analytics.AnalyticsManager;
import com.peldatix.app.core.network.RealtimeManager;
import com.peldatix.app.core.util.NetworkMonitor;
import com.peldatix.app.data.remote.AiApi;
import com.peldatix.app.data.remote.RemoteConfigManager;
import com.peldatix.app.data.remote.StorefrontConfigManager;
import com.peldatix.app.domain.repository.CartRepository;
import com.peldatix.app.domain.repository.HomeRepository;
import com.peldatix.app.domain.repository.WishlistRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * One provider per constructor parameter, stored unresolved so that building this factory does
   * not build any of the objects beneath it.
   */
  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<StorefrontConfigManager> storefrontConfigManagerProvider;

  private final Provider<WishlistRepository> wishlistRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<RealtimeManager> realtimeManagerProvider;

  private final Provider<AiApi> aiApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public HomeViewModel_Factory(Provider<HomeRepository> homeRepositoryProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<StorefrontConfigManager> storefrontConfigManagerProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<RealtimeManager> realtimeManagerProvider, Provider<AiApi> aiApiProvider,
      Provider<Gson> gsonProvider, Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Stores the providers only; no provider is called here.
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.storefrontConfigManagerProvider = storefrontConfigManagerProvider;
    this.wishlistRepositoryProvider = wishlistRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.realtimeManagerProvider = realtimeManagerProvider;
    this.aiApiProvider = aiApiProvider;
    this.gsonProvider = gsonProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public HomeViewModel get() {
    // Java evaluates arguments left to right, so providers run in this order, home repository
    // first and shared preferences last. A provider that throws stops the call before any later
    // provider runs and before a view model exists.
    return newInstance(homeRepositoryProvider.get(), remoteConfigManagerProvider.get(), storefrontConfigManagerProvider.get(), wishlistRepositoryProvider.get(), cartRepositoryProvider.get(), analyticsManagerProvider.get(), realtimeManagerProvider.get(), aiApiProvider.get(), gsonProvider.get(), networkMonitorProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Static twin of the constructor; it keeps no state of its own and returns a new factory on each
   * call.
   */
  public static HomeViewModel_Factory create(Provider<HomeRepository> homeRepositoryProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<StorefrontConfigManager> storefrontConfigManagerProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<RealtimeManager> realtimeManagerProvider, Provider<AiApi> aiApiProvider,
      Provider<Gson> gsonProvider, Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new HomeViewModel_Factory(homeRepositoryProvider, remoteConfigManagerProvider, storefrontConfigManagerProvider, wishlistRepositoryProvider, cartRepositoryProvider, analyticsManagerProvider, realtimeManagerProvider, aiApiProvider, gsonProvider, networkMonitorProvider, sharedPreferencesProvider);
  }

  /**
   * Adding or removing a HomeViewModel dependency means changing five matching spots together: a
   * field, the constructor, get, create and this method, each listing parameters in the same order
   * as the view model's constructor.
   */
  public static HomeViewModel newInstance(HomeRepository homeRepository,
      RemoteConfigManager remoteConfigManager,
      StorefrontConfigManager storefrontConfigManager, WishlistRepository wishlistRepository,
      CartRepository cartRepository, AnalyticsManager analyticsManager,
      RealtimeManager realtimeManager, AiApi aiApi, Gson gson, NetworkMonitor networkMonitor,
      SharedPreferences sharedPreferences) {
    return new HomeViewModel(homeRepository, remoteConfigManager, storefrontConfigManager, wishlistRepository, cartRepository, analyticsManager, realtimeManager, aiApi, gson, networkMonitor, sharedPreferences);
  }
}
