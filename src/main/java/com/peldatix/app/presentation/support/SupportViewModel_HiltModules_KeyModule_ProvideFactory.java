/*
 * Exposes the SupportViewModel key string as a Factory. create always returns one shared instance,
 * and get and provide both return the string from SupportViewModel_HiltModules.KeyModule.provide
 * after a non-null check.
 */
package com.peldatix.app.presentation.support;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SupportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SupportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SupportViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder class only on the first access to INSTANCE, so the single
   * factory is created lazily and only once.
   */
  private static final class InstanceHolder {
    private static final SupportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SupportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
