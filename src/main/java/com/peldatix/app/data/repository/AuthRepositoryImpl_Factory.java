/*
 * Builds AuthRepositoryImpl objects from providers for the auth API, shared preferences and an
 * Android Context. create() only stores the providers. get() reads all three providers in
 * constructor order and passes the values to newInstance, which calls the constructor.
 */
package com.peldatix.app.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldatix.app.data.remote.AuthApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Context> contextProvider;

  public AuthRepositoryImpl_Factory(Provider<AuthApi> authApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Context> contextProvider) {
    this.authApiProvider = authApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // Each call yields a new repository, and the Context it receives is whichever one
    // contextProvider returns at that moment.
    return newInstance(authApiProvider.get(), sharedPreferencesProvider.get(), contextProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(Provider<AuthApi> authApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Context> contextProvider) {
    return new AuthRepositoryImpl_Factory(authApiProvider, sharedPreferencesProvider, contextProvider);
  }

  /**
   * Static entry point that takes ready values and skips every provider.
   */
  public static AuthRepositoryImpl newInstance(AuthApi authApi,
      SharedPreferences sharedPreferences, Context context) {
    return new AuthRepositoryImpl(authApi, sharedPreferences, context);
  }
}
