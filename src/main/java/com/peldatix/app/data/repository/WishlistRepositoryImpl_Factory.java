/*
 * Builds WishlistRepositoryImpl objects from a single wishlist API provider. create() only stores
 * the provider, and each get() call constructs a new repository.
 */
package com.peldatix.app.data.repository;

import com.peldatix.app.data.remote.WishlistApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WishlistRepositoryImpl_Factory implements Factory<WishlistRepositoryImpl> {
  private final Provider<WishlistApi> wishlistApiProvider;

  public WishlistRepositoryImpl_Factory(Provider<WishlistApi> wishlistApiProvider) {
    this.wishlistApiProvider = wishlistApiProvider;
  }

  @Override
  public WishlistRepositoryImpl get() {
    // The provider is read on every call, so each repository gets whatever API instance the
    // provider returns then.
    return newInstance(wishlistApiProvider.get());
  }

  public static WishlistRepositoryImpl_Factory create(
      Provider<WishlistApi> wishlistApiProvider) {
    return new WishlistRepositoryImpl_Factory(wishlistApiProvider);
  }

  public static WishlistRepositoryImpl newInstance(WishlistApi wishlistApi) {
    return new WishlistRepositoryImpl(wishlistApi);
  }
}
