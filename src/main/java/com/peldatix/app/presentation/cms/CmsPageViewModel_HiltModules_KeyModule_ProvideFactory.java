/*
 * Supplies the CmsPageViewModel key string to Dagger as a Factory of String, with get and the
 * static provide both ending in KeyModule.provide.
 */
package com.peldatix.app.presentation.cms;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CmsPageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CmsPageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws instead of letting a null from the module method reach the
    // string set.
    return Preconditions.checkNotNullFromProvides(CmsPageViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class initialises only when create first touches it, so one instance is built
   * lazily under the JVM's class initialisation rules; the factory has no fields, so every caller
   * can share it.
   */
  private static final class InstanceHolder {
    private static final CmsPageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CmsPageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
