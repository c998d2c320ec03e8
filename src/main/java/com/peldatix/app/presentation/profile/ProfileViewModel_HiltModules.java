/*
 * Registers ProfileViewModel with Dagger twice: BindsModule puts the injected instance into a
 * multibound ViewModel map under its fully qualified class name, and KeyModule adds that same name
 * to a multibound set of strings.
 */
package com.peldatix.app.presentation.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.peldatix.app.presentation.profile.ProfileViewModel")
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the @StringKey in BindsModule, so update both if the class is
      // renamed or moved.
      return "com.peldatix.app.presentation.profile.ProfileViewModel";
    }
  }
}
