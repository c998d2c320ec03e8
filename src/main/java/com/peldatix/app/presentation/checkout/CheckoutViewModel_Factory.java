/*
 * Builds CheckoutViewModel instances from providers of order and cart repositories, shared
 * preferences and a product repository. get resolves all four on each call and passes them to
 * newInstance, so every call produces a new view model, while create only stores the providers
 * without querying them.
 */
package com.peldatix.app.presentation.checkout;

import android.content.SharedPreferences;

import com.peldatix.app.domain.repository.CartRepository;
import com.peldatix.app.domain.repository.OrderRepository;
import com.peldatix.app.domain.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckoutViewModel_Factory implements Factory<CheckoutViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  /**
   * The same SharedPreferences type is also injected into CartViewModel_Factory; whether both
   * receive one instance depends on the binding's scope.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public CheckoutViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public CheckoutViewModel get() {
    // Providers are queried left to right in constructor order; if one throws, the later ones are
    // not asked and no view model is built.
    return newInstance(orderRepositoryProvider.get(), cartRepositoryProvider.get(), sharedPreferencesProvider.get(), productRepositoryProvider.get());
  }

  public static CheckoutViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new CheckoutViewModel_Factory(orderRepositoryProvider, cartRepositoryProvider, sharedPreferencesProvider, productRepositoryProvider);
  }

  /**
   * This skips the providers entirely, so it can be called with values obtained elsewhere.
   */
  public static CheckoutViewModel newInstance(OrderRepository orderRepository,
      CartRepository cartRepository, SharedPreferences sharedPreferences,
      ProductRepository productRepository) {
    return new CheckoutViewModel(orderRepository, cartRepository, sharedPreferences, productRepository);
  }
}
