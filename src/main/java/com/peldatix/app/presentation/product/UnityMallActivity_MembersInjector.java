/*
 * Fills three repository fields of a UnityMallActivity that already exists. create() captures one
 * provider per field, and injectMembers() calls each provider and hands the value to a static
 * setter. Each setter assigns its field directly, so the activity's fields must be visible to this
 * package rather than private.
 */
package com.peldatix.app.presentation.product;

import com.peldatix.app.domain.repository.CartRepository;
import com.peldatix.app.domain.repository.HomeRepository;
import com.peldatix.app.domain.repository.ProductRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnityMallActivity_MembersInjector implements MembersInjector<UnityMallActivity> {
  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  public UnityMallActivity_MembersInjector(Provider<HomeRepository> homeRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider) {
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
  }

  public static MembersInjector<UnityMallActivity> create(
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider) {
    return new UnityMallActivity_MembersInjector(homeRepositoryProvider, productRepositoryProvider, cartRepositoryProvider);
  }

  @Override
  public void injectMembers(UnityMallActivity instance) {
    // Fields are set in order: home, then product, then cart. Every provider is called on each
    // injection, so injecting the same activity again replaces all three fields with whatever the
    // providers return at that time.
    injectHomeRepository(instance, homeRepositoryProvider.get());
    injectProductRepository(instance, productRepositoryProvider.get());
    injectCartRepository(instance, cartRepositoryProvider.get());
  }

  /**
   * Static, so a caller can set this one field from a value it already holds without touching the
   * other two providers.
   */
  public static void injectHomeRepository(UnityMallActivity instance,
      HomeRepository homeRepository) {
    instance.homeRepository = homeRepository;
  }

  public static void injectProductRepository(UnityMallActivity instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  public static void injectCartRepository(UnityMallActivity instance,
      CartRepository cartRepository) {
    instance.cartRepository = cartRepository;
  }
}
