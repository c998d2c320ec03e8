/*
 * Registers CategoryProductsViewModel under a string key: BindsModule binds the instance into a
 * map of ViewModels, and KeyModule adds the same key to a set of strings.
 */
package com.peldatix.app.presentation.category;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CategoryProductsViewModel_HiltModules {

    private CategoryProductsViewModel_HiltModules() {
    }

    @Module
    public abstract static class BindsModule {

        private BindsModule() {
        }

        /**
         * The key must match KeyModule.provide character for character; otherwise a key in the set
         * finds no ViewModel in the map.
         */
        @Binds
        @IntoMap
        @StringKey("com.peldatix.app.presentation.category.CategoryProductsViewModel")
        public abstract ViewModel binds(CategoryProductsViewModel vm);
    }

    @Module
    public static final class KeyModule {

        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "com.peldatix.app.presentation.category.CategoryProductsViewModel";
        }
    }
}
