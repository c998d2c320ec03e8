/*
 * Registers RegisterViewModel under a string key: BindsModule puts the instance into a map of
 * ViewModels, and KeyModule adds the same key to a set of strings.
 */
package com.peldatix.app.presentation.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RegisterViewModel_HiltModules {

    private RegisterViewModel_HiltModules() {
    }

    @Module
    public abstract static class BindsModule {

        private BindsModule() {
        }

        /**
         * This key must equal the string at KeyModule.provide; if they differ, the set lists a key
         * the map cannot resolve.
         */
        @Binds
        @IntoMap
        @StringKey("com.peldatix.app.presentation.auth.RegisterViewModel")
        public abstract ViewModel binds(RegisterViewModel vm);
    }

    @Module
    public static final class KeyModule {

        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "com.peldatix.app.presentation.auth.RegisterViewModel";
        }
    }
}
