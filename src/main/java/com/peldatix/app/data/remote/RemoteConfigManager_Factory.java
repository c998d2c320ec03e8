/*
 * Builds RemoteConfigManager objects from three providers: the config API service, shared
 * preferences and Gson. create() only wraps the providers and builds nothing. get() reads each
 * provider once, in that order, and passes the values to newInstance, which runs the constructor.
 */
package com.peldatix.app.data.remote;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteConfigManager_Factory implements Factory<RemoteConfigManager> {
  private final Provider<ConfigApiService> apiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public RemoteConfigManager_Factory(Provider<ConfigApiService> apiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    this.apiProvider = apiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RemoteConfigManager get() {
    // Each call returns a fresh manager, because this factory caches nothing between calls.
    return newInstance(apiProvider.get(), sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static RemoteConfigManager_Factory create(Provider<ConfigApiService> apiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    return new RemoteConfigManager_Factory(apiProvider, sharedPreferencesProvider, gsonProvider);
  }

  public static RemoteConfigManager newInstance(ConfigApiService api,
      SharedPreferences sharedPreferences, Gson gson) {
    return new RemoteConfigManager(api, sharedPreferences, gson);
  }
}
