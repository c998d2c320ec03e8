/*
 * Builds HomeRepositoryImpl objects from five providers: the home API, the live API, Gson, shared
 * preferences and a Context. create() only stores the providers. get() reads every provider once
 * and passes the values to newInstance, which runs the constructor. No instance is cached, so each
 * get() produces a separate repository.
 */
package com.peldatix.app.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.peldatix.app.data.remote.HomeApi;
import com.peldatix.app.data.remote.LiveApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeRepositoryImpl_Factory implements Factory<HomeRepositoryImpl> {
  private final Provider<HomeApi> homeApiProvider;

  private final Provider<LiveApi> liveApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Context> contextProvider;

  public HomeRepositoryImpl_Factory(Provider<HomeApi> homeApiProvider,
      Provider<LiveApi> liveApiProvider, Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Context> contextProvider) {
    this.homeApiProvider = homeApiProvider;
    this.liveApiProvider = liveApiProvider;
    this.gsonProvider = gsonProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public HomeRepositoryImpl get() {
    // Providers are read in the constructor's parameter order: home API, live API, Gson,
    // preferences, context. All five types differ, so a mismatched order here would fail to
    // compile.
    return newInstance(homeApiProvider.get(), liveApiProvider.get(), gsonProvider.get(), sharedPreferencesProvider.get(), contextProvider.get());
  }

  public static HomeRepositoryImpl_Factory create(Provider<HomeApi> homeApiProvider,
      Provider<LiveApi> liveApiProvider, Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Context> contextProvider) {
    return new HomeRepositoryImpl_Factory(homeApiProvider, liveApiProvider, gsonProvider, sharedPreferencesProvider, contextProvider);
  }

  /**
   * Static path that takes all five values directly and skips the providers.
   */
  public static HomeRepositoryImpl newInstance(HomeApi homeApi, LiveApi liveApi, Gson gson,
      SharedPreferences sharedPreferences, Context context) {
    return new HomeRepositoryImpl(homeApi, liveApi, gson, sharedPreferences, context);
  }
}
