/*
 * Registers CheckoutViewModel under a string key: BindsModule binds the instance into a map of
 * ViewModels, and KeyModule contributes the same key to a set of strings.
 */
package com.peldatix.app.presentation.checkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CheckoutViewModel_HiltModules {

    private CheckoutViewModel_HiltModules() {
    }

    @Module
    public abstract static class BindsModule {

        private BindsModule() {
        }

        /**
         * Keep this key identical to the one KeyModule.provide returns, or the set names a view
         * model the map cannot supply.
         */
        @Binds
        @IntoMap
        @StringKey("com.peldatix.app.presentation.checkout.CheckoutViewModel")
        public abstract ViewModel binds(CheckoutViewModel vm);
    }

    @Module
    public static final class KeyModule {

        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "com.peldatix.app.presentation.checkout.CheckoutViewModel";
        }
    }
}
