/*
 * Creates SearchViewModel instances for dependency injection. The factory keeps one Provider for
 * each constructor argument. Each get call asks all four providers for a value and passes the
 * results, in a fixed order, to the constructor. create wraps a set of providers in a new factory.
 * newInstance builds the view model straight from dependencies that are already resolved.
 */
package com.peldatix.app.presentation.search;

import androidx.lifecycle.SavedStateHandle;

import com.peldatix.app.core.analytics.AnalyticsManager;
import com.peldatix.app.domain.repository.ProductRepository;
import com.peldatix.app.domain.repository.WishlistRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<WishlistRepository> wishlistRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public SearchViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.wishlistRepositoryProvider = wishlistRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Each call pulls new values from all four providers, so whether two view models share a
   * repository depends on how those providers are scoped, not on this factory.
   */
  @Override
  public SearchViewModel get() {
    return newInstance(productRepositoryProvider.get(), wishlistRepositoryProvider.get(), savedStateHandleProvider.get(), analyticsManagerProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<WishlistRepository> wishlistRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new SearchViewModel_Factory(productRepositoryProvider, wishlistRepositoryProvider, savedStateHandleProvider, analyticsManagerProvider);
  }

  /**
   * The parameter order must match the SearchViewModel constructor: product repository, wishlist
   * repository, saved state handle, then analytics manager.
   */
  public static SearchViewModel newInstance(ProductRepository productRepository,
      WishlistRepository wishlistRepository, SavedStateHandle savedStateHandle,
      AnalyticsManager analyticsManager) {
    return new SearchViewModel(productRepository, wishlistRepository, savedStateHandle, analyticsManager);
  }
}
