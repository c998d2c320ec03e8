/*
 * Registers SearchViewModel with Dagger multibindings. BindsModule adds the view model to a map of
 * ViewModel entries keyed by its fully qualified class name, and KeyModule adds that same name to
 * a set of strings.
 */
package com.peldatix.app.presentation.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key and the string returned by KeyModule.provide are the same text, so moving or
     * renaming the class means changing both.
     */
    @Binds
    @IntoMap
    @StringKey("com.peldatix.app.presentation.search.SearchViewModel")
    public abstract ViewModel binds(SearchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.peldatix.app.presentation.search.SearchViewModel";
    }
  }
}
