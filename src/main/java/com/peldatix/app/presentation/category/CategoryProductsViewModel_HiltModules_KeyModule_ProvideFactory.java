/*
 * Exposes the CategoryProductsViewModel key string as a Factory, with create handing out a single
 * shared instance.
 */
package com.peldatix.app.presentation.category;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CategoryProductsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CategoryProductsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CategoryProductsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is initialised on first use of create, so the JVM's class initialisation
   * builds the instance lazily and only once.
   */
  private static final class InstanceHolder {
    private static final CategoryProductsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CategoryProductsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
