/*
 * Builds CartRepositoryImpl objects from two providers, one for the cart API and one for shared
 * preferences. Each get() reads both providers and passes the values to newInstance, which calls
 * the constructor, so a new repository is made per call.
 */
package com.peldatix.app.data.repository;

import android.content.SharedPreferences;

import com.peldatix.app.data.remote.CartApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartRepositoryImpl_Factory implements Factory<CartRepositoryImpl> {
  private final Provider<CartApi> cartApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CartRepositoryImpl_Factory(Provider<CartApi> cartApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.cartApiProvider = cartApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CartRepositoryImpl get() {
    // The API is read before preferences, matching the constructor's parameter order.
    return newInstance(cartApiProvider.get(), sharedPreferencesProvider.get());
  }

  public static CartRepositoryImpl_Factory create(Provider<CartApi> cartApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CartRepositoryImpl_Factory(cartApiProvider, sharedPreferencesProvider);
  }

  /**
   * Lets a caller build the repository from values it already holds, with no providers.
   */
  public static CartRepositoryImpl newInstance(CartApi cartApi, SharedPreferences sharedPreferences) {
    return new CartRepositoryImpl(cartApi, sharedPreferences);
  }
}
