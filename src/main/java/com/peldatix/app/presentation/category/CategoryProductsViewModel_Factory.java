/*
 * Builds CategoryProductsViewModel instances from five providers: product, wishlist and cart
 * repositories, an analytics manager and a SavedStateHandle. get resolves every provider on each
 * call and passes the results to newInstance, so each call yields a new view model. create only
 * stores the providers, and newInstance takes ready values for callers that already hold them.
 */
package com.peldatix.app.presentation.category;

import androidx.lifecycle.SavedStateHandle;

import com.peldatix.app.core.analytics.AnalyticsManager;
import com.peldatix.app.domain.repository.CartRepository;
import com.peldatix.app.domain.repository.ProductRepository;
import com.peldatix.app.domain.repository.WishlistRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryProductsViewModel_Factory implements Factory<CategoryProductsViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<WishlistRepository> wishlistRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * This is held as a Provider like the rest, so the handle is looked up only when get runs, not
   * when the factory is created.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CategoryProductsViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.wishlistRepositoryProvider = wishlistRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CategoryProductsViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in constructor order and
    // a failure in one skips the rest. The order must match the CategoryProductsViewModel
    // constructor.
    return newInstance(productRepositoryProvider.get(), wishlistRepositoryProvider.get(), cartRepositoryProvider.get(), analyticsManagerProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Returns a fresh factory each time; nothing is cached across factories.
   */
  public static CategoryProductsViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CategoryProductsViewModel_Factory(productRepositoryProvider, wishlistRepositoryProvider, cartRepositoryProvider, analyticsManagerProvider, savedStateHandleProvider);
  }

  public static CategoryProductsViewModel newInstance(ProductRepository productRepository,
      WishlistRepository wishlistRepository, CartRepository cartRepository,
      AnalyticsManager analyticsManager, SavedStateHandle savedStateHandle) {
    return new CategoryProductsViewModel(productRepository, wishlistRepository, cartRepository, analyticsManager, savedStateHandle);
  }
}
