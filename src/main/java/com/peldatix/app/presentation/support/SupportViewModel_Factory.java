/*
 * Creates SupportViewModel instances for dependency injection. The factory holds one Provider for
 * each of the five constructor arguments: the Application, two repositories, a SavedStateHandle
 * and the remote config manager. Each get call resolves every provider and hands the values, in
 * order, to newInstance, which calls the constructor. create wraps a set of providers in a new
 * factory. newInstance can also be called directly with dependencies that are already resolved.
 */
package com.peldatix.app.presentation.support;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.peldatix.app.data.remote.RemoteConfigManager;
import com.peldatix.app.domain.repository.ChatRepository;
import com.peldatix.app.domain.repository.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportViewModel_Factory implements Factory<SupportViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  public SupportViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  /**
   * Each call resolves all five providers again, so sharing between view models comes from how the
   * providers are scoped, not from this factory.
   */
  @Override
  public SupportViewModel get() {
    return newInstance(applicationProvider.get(), chatRepositoryProvider.get(), productRepositoryProvider.get(), savedStateHandleProvider.get(), remoteConfigManagerProvider.get());
  }

  public static SupportViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    return new SupportViewModel_Factory(applicationProvider, chatRepositoryProvider, productRepositoryProvider, savedStateHandleProvider, remoteConfigManagerProvider);
  }

  /**
   * The argument order must match the SupportViewModel constructor exactly: application, chat
   * repository, product repository, saved state handle, then remote config manager. Swapping the
   * two repository arguments would not compile, because their types differ.
   */
  public static SupportViewModel newInstance(Application application,
      ChatRepository chatRepository, ProductRepository productRepository,
      SavedStateHandle savedStateHandle, RemoteConfigManager remoteConfigManager) {
    return new SupportViewModel(application, chatRepository, productRepository, savedStateHandle, remoteConfigManager);
  }
}
