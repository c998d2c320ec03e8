/*
 * Creates CmsPageViewModel objects for Dagger from one StorefrontConfigManager dependency. create
 * wraps a provider in a factory. get asks that provider for a manager on every call and passes it
 * to newInstance. newInstance is the only place the view model's constructor is called, and
 * callers that already hold a manager can use it directly.
 */
package com.peldatix.app.presentation.cms;

import com.peldatix.app.data.remote.StorefrontConfigManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CmsPageViewModel_Factory implements Factory<CmsPageViewModel> {
  private final Provider<StorefrontConfigManager> storefrontConfigManagerProvider;

  public CmsPageViewModel_Factory(
      Provider<StorefrontConfigManager> storefrontConfigManagerProvider) {
    this.storefrontConfigManagerProvider = storefrontConfigManagerProvider;
  }

  @Override
  public CmsPageViewModel get() {
    return newInstance(storefrontConfigManagerProvider.get());
  }

  public static CmsPageViewModel_Factory create(
      Provider<StorefrontConfigManager> storefrontConfigManagerProvider) {
    return new CmsPageViewModel_Factory(storefrontConfigManagerProvider);
  }

  public static CmsPageViewModel newInstance(StorefrontConfigManager storefrontConfigManager) {
    return new CmsPageViewModel(storefrontConfigManager);
  }
}
