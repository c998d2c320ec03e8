/*
 * Builds ProductRepositoryImpl objects from providers for the product API, Gson and a Context.
 * create() only stores the providers. get() reads the three providers in constructor order and
 * passes the values to newInstance, which calls the constructor.
 */
package com.peldatix.app.data.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.peldatix.app.data.remote.ProductApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductRepositoryImpl_Factory implements Factory<ProductRepositoryImpl> {
  private final Provider<ProductApi> productApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  public ProductRepositoryImpl_Factory(Provider<ProductApi> productApiProvider,
      Provider<Gson> gsonProvider, Provider<Context> contextProvider) {
    this.productApiProvider = productApiProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProductRepositoryImpl get() {
    // Every call returns a new repository, and this factory keeps no instance between calls.
    return newInstance(productApiProvider.get(), gsonProvider.get(), contextProvider.get());
  }

  public static ProductRepositoryImpl_Factory create(Provider<ProductApi> productApiProvider,
      Provider<Gson> gsonProvider, Provider<Context> contextProvider) {
    return new ProductRepositoryImpl_Factory(productApiProvider, gsonProvider, contextProvider);
  }

  /**
   * Takes ready values directly, so a caller can build the repository without any providers.
   */
  public static ProductRepositoryImpl newInstance(ProductApi productApi, Gson gson,
      Context context) {
    return new ProductRepositoryImpl(productApi, gson, context);
  }
}
