/*
 * Creates RegionViewModel objects for Dagger from a RegionApi and a SharedPreferences. The two
 * providers are kept from construction and resolved only in get, api first and preferences second,
 * on each call. The results go to newInstance, the only place the view model's constructor is
 * called; create is a static route to the same factory constructor.
 */
package com.peldatix.app.presentation.components;

import android.content.SharedPreferences;

import com.peldatix.app.data.remote.RegionApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegionViewModel_Factory implements Factory<RegionViewModel> {
  private final Provider<RegionApi> regionApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RegionViewModel_Factory(Provider<RegionApi> regionApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.regionApiProvider = regionApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public RegionViewModel get() {
    // Each get builds a new view model; whether the api and preferences objects are shared between
    // view models depends on how their providers are scoped.
    return newInstance(regionApiProvider.get(), sharedPreferencesProvider.get());
  }

  public static RegionViewModel_Factory create(Provider<RegionApi> regionApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RegionViewModel_Factory(regionApiProvider, sharedPreferencesProvider);
  }

  public static RegionViewModel newInstance(RegionApi regionApi,
      SharedPreferences sharedPreferences) {
    return new RegionViewModel(regionApi, sharedPreferences);
  }
}
