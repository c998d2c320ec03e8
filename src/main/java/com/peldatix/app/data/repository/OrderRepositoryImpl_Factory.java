/*
 * Builds OrderRepositoryImpl objects from a single order API provider. Each get() creates a new
 * repository around the API that the provider returns.
 */
package com.peldatix.app.data.repository;

import com.peldatix.app.data.remote.OrderApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderRepositoryImpl_Factory implements Factory<OrderRepositoryImpl> {
  private final Provider<OrderApi> orderApiProvider;

  public OrderRepositoryImpl_Factory(Provider<OrderApi> orderApiProvider) {
    this.orderApiProvider = orderApiProvider;
  }

  @Override
  public OrderRepositoryImpl get() {
    // Nothing is cached, so every call constructs a separate repository.
    return newInstance(orderApiProvider.get());
  }

  public static OrderRepositoryImpl_Factory create(Provider<OrderApi> orderApiProvider) {
    return new OrderRepositoryImpl_Factory(orderApiProvider);
  }

  public static OrderRepositoryImpl newInstance(OrderApi orderApi) {
    return new OrderRepositoryImpl(orderApi);
  }
}
