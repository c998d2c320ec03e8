/*
 * Exposes the RegionViewModel key from KeyModule as a Dagger Factory of String; get and the static
 * provide both route through the module method.
 */
package com.peldatix.app.presentation.components;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RegionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module method fails here with an exception instead of entering the key set.
    return Preconditions.checkNotNullFromProvides(RegionViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Lazy holder: the single instance is built when create first touches this class, relying on the
   * JVM's class initialisation guarantee rather than locking.
   */
  private static final class InstanceHolder {
    private static final RegionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
