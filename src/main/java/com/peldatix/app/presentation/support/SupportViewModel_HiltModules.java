/*
 * Registers SupportViewModel with Dagger multibindings. BindsModule puts it into the ViewModel map
 * under its fully qualified class name, and KeyModule contributes that same name to a set of
 * strings.
 */
package com.peldatix.app.presentation.support;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SupportViewModel_HiltModules {
  private SupportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey text and the string in KeyModule.provide are identical, so a rename or package
     * move must update both places.
     */
    @Binds
    @IntoMap
    @StringKey("com.peldatix.app.presentation.support.SupportViewModel")
    public abstract ViewModel binds(SupportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.peldatix.app.presentation.support.SupportViewModel";
    }
  }
}
