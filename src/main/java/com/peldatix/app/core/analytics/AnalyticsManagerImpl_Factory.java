/*
 * Builds AnalyticsManagerImpl objects for Dagger from two providers, one for shared preferences
 * and one for the analytics API. create() only stores the providers. Each get() call reads both
 * providers and passes their values to newInstance, which calls the constructor, so every call
 * returns a new manager and nothing is cached here.
 */
package com.peldatix.app.core.analytics;

import android.content.SharedPreferences;

import com.peldatix.app.data.remote.AnalyticsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsManagerImpl_Factory implements Factory<AnalyticsManagerImpl> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AnalyticsApi> analyticsApiProvider;

  public AnalyticsManagerImpl_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsApi> analyticsApiProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsApiProvider = analyticsApiProvider;
  }

  @Override
  public AnalyticsManagerImpl get() {
    // Providers are read in constructor order, preferences first and then the API.
    return newInstance(sharedPreferencesProvider.get(), analyticsApiProvider.get());
  }

  public static AnalyticsManagerImpl_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsApi> analyticsApiProvider) {
    return new AnalyticsManagerImpl_Factory(sharedPreferencesProvider, analyticsApiProvider);
  }

  /**
   * This static path skips the providers, so a caller can build a manager from values it already
   * holds.
   */
  public static AnalyticsManagerImpl newInstance(SharedPreferences sharedPreferences,
      AnalyticsApi analyticsApi) {
    return new AnalyticsManagerImpl(sharedPreferences, analyticsApi);
  }
}
