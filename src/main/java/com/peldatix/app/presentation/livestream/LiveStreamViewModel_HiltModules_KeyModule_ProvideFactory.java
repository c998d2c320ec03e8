/*
 * Hands the LiveStreamViewModel key string to Dagger as a stateless Factory of String, shared
 * through a lazily built singleton.
 */
package com.peldatix.app.presentation.livestream;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveStreamViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LiveStreamViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide returns null, so this path never puts a null entry into the key
    // set.
    return Preconditions.checkNotNullFromProvides(LiveStreamViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LiveStreamViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LiveStreamViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
