/*
 * Builds StorefrontConfigManager objects from providers for the plugin API service, shared
 * preferences and Gson. create() only stores the providers. get() reads each provider once, in
 * constructor order, and hands the values to newInstance, which calls the constructor.
 */
package com.peldatix.app.data.remote;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorefrontConfigManager_Factory implements Factory<StorefrontConfigManager> {
  private final Provider<PluginApiService> pluginApiServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public StorefrontConfigManager_Factory(Provider<PluginApiService> pluginApiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    this.pluginApiServiceProvider = pluginApiServiceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public StorefrontConfigManager get() {
    // A new manager is constructed on every call. Nothing is kept in this factory between calls.
    return newInstance(pluginApiServiceProvider.get(), sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static StorefrontConfigManager_Factory create(
      Provider<PluginApiService> pluginApiServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    return new StorefrontConfigManager_Factory(pluginApiServiceProvider, sharedPreferencesProvider, gsonProvider);
  }

  /**
   * Bypasses the providers, so a caller can supply its own service, preferences and Gson, for
   * example in a test.
   */
  public static StorefrontConfigManager newInstance(PluginApiService pluginApiService,
      SharedPreferences sharedPreferences, Gson gson) {
    return new StorefrontConfigManager(pluginApiService, sharedPreferences, gson);
  }
}
