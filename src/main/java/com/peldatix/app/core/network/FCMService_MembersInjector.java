/*
 * Sets the authApi, sharedPreferences and gson fields on an FCMService instance that something
 * else has already created. injectMembers reads one value from each provider and passes it to the
 * matching static setter. Those setters can also be called directly, for example with hand-built
 * values, without any provider.
 */
package com.peldatix.app.core.network;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.peldatix.app.data.remote.AuthApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FCMService_MembersInjector implements MembersInjector<FCMService> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public FCMService_MembersInjector(Provider<AuthApi> authApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    this.authApiProvider = authApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<FCMService> create(Provider<AuthApi> authApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    return new FCMService_MembersInjector(authApiProvider, sharedPreferencesProvider, gsonProvider);
  }

  @Override
  public void injectMembers(FCMService instance) {
    // Order is auth API, then preferences, then Gson. The setters are independent of one another,
    // so the order only decides which provider is asked first.
    injectAuthApi(instance, authApiProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * The field is assigned directly, so FCMService must keep authApi, sharedPreferences and gson
   * non-private and reachable from this package.
   */
  public static void injectAuthApi(FCMService instance, AuthApi authApi) {
    instance.authApi = authApi;
  }

  public static void injectSharedPreferences(FCMService instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectGson(FCMService instance, Gson gson) {
    instance.gson = gson;
  }
}
