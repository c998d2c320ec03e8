/*
 * Registers CommentsViewModel with Dagger multibindings. BindsModule adds it to the ViewModel map
 * under its fully qualified class name, and KeyModule adds that same name to a string set.
 */
package com.peldatix.app.presentation.videofeed;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CommentsViewModel_HiltModules {
  private CommentsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key here and the string returned by KeyModule.provide are the same text, so moving
     * or renaming CommentsViewModel requires editing both.
     */
    @Binds
    @IntoMap
    @StringKey("com.peldatix.app.presentation.videofeed.CommentsViewModel")
    public abstract ViewModel binds(CommentsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.peldatix.app.presentation.videofeed.CommentsViewModel";
    }
  }
}
