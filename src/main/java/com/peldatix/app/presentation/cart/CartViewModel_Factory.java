/*
 * Builds CartViewModel instances from providers of a cart repository, shared preferences and a
 * product repository. get resolves all three on each call and hands them to newInstance, while
 * create only stores the providers.
 */
package com.peldatix.app.presentation.cart;

import android.content.SharedPreferences;

import com.peldatix.app.domain.repository.CartRepository;
import com.peldatix.app.domain.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartViewModel_Factory implements Factory<CartViewModel> {
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public CartViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public CartViewModel get() {
    // Java evaluates these arguments left to right, so the providers are asked in cart,
    // preferences, product order, and one that throws stops the later ones from being asked.
    return newInstance(cartRepositoryProvider.get(), sharedPreferencesProvider.get(), productRepositoryProvider.get());
  }

  /**
   * No provider is queried here; every lookup waits until get runs.
   */
  public static CartViewModel_Factory create(Provider<CartRepository> cartRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new CartViewModel_Factory(cartRepositoryProvider, sharedPreferencesProvider, productRepositoryProvider);
  }

  public static CartViewModel newInstance(CartRepository cartRepository,
      SharedPreferences sharedPreferences, ProductRepository productRepository) {
    return new CartViewModel(cartRepository, sharedPreferences, productRepository);
  }
}
