/*
 * Creates RealtimeManager objects from a single Gson provider. Every get() call builds a new
 * manager around the Gson that the provider returns at that moment.
 */
package com.peldatix.app.core.network;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RealtimeManager_Factory implements Factory<RealtimeManager> {
  private final Provider<Gson> gsonProvider;

  public RealtimeManager_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RealtimeManager get() {
    return newInstance(gsonProvider.get());
  }

  public static RealtimeManager_Factory create(Provider<Gson> gsonProvider) {
    return new RealtimeManager_Factory(gsonProvider);
  }

  /**
   * A static path that takes a Gson directly and bypasses the provider.
   */
  public static RealtimeManager newInstance(Gson gson) {
    return new RealtimeManager(gson);
  }
}
