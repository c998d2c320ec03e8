/*
 * Builds ProductDetailViewModel for Dagger from seven providers, one for each constructor
 * dependency. create() wraps the providers in a factory, and get() pulls a value from each
 * provider in constructor order and passes them to newInstance(). newInstance() calls the
 * constructor directly, so it also works with values obtained elsewhere. The factory holds only
 * the providers, so whether a dependency is shared or fresh on each get() depends on how each
 * provider is scoped.
 */
package com.peldatix.app.presentation.product;

import android.content.SharedPreferences;

import androidx.lifecycle.SavedStateHandle;

import com.peldatix.app.core.analytics.AnalyticsManager;
import com.peldatix.app.core.util.NetworkMonitor;
import com.peldatix.app.data.remote.RemoteConfigManager;
import com.peldatix.app.domain.repository.CartRepository;
import com.peldatix.app.domain.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductDetailViewModel_Factory implements Factory<ProductDetailViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  public ProductDetailViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public ProductDetailViewModel get() {
    // Each call queries all seven providers once, in constructor-parameter order, and returns a
    // new ViewModel; if any provider throws, construction stops before the constructor runs.
    return newInstance(productRepositoryProvider.get(), cartRepositoryProvider.get(), sharedPreferencesProvider.get(), savedStateHandleProvider.get(), analyticsManagerProvider.get(), remoteConfigManagerProvider.get(), networkMonitorProvider.get());
  }

  public static ProductDetailViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new ProductDetailViewModel_Factory(productRepositoryProvider, cartRepositoryProvider, sharedPreferencesProvider, savedStateHandleProvider, analyticsManagerProvider, remoteConfigManagerProvider, networkMonitorProvider);
  }

  /**
   * Static, so a caller can build the ViewModel from already-resolved values without a factory
   * instance; adding a constructor parameter means changing this signature, get() and create()
   * together.
   */
  public static ProductDetailViewModel newInstance(ProductRepository productRepository,
      CartRepository cartRepository, SharedPreferences sharedPreferences,
      SavedStateHandle savedStateHandle, AnalyticsManager analyticsManager,
      RemoteConfigManager remoteConfigManager, NetworkMonitor networkMonitor) {
    return new ProductDetailViewModel(productRepository, cartRepository, sharedPreferences, savedStateHandle, analyticsManager, remoteConfigManager, networkMonitor);
  }
}
