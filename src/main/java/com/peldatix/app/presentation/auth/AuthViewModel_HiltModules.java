/*
 * Registers AuthViewModel under a string key: BindsModule puts the instance into a map of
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

public final class AuthViewModel_HiltModules {

    private AuthViewModel_HiltModules() {
    }

    @Module
    public abstract static class BindsModule {

        private BindsModule() {
        }

        /**
         * This key must equal the string KeyModule.provide returns, so every key in the set has a
         * map entry.
         */
        @Binds
        @IntoMap
        @StringKey("com.peldatix.app.presentation.auth.AuthViewModel")
        public abstract ViewModel binds(AuthViewModel vm);
    }

    @Module
    public static final class KeyModule {

        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "com.peldatix.app.presentation.auth.AuthViewModel";
        }
    }
}
