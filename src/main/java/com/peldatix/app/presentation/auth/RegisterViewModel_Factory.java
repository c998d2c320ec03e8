/*
 * Builds RegisterViewModel instances from two injected providers. get asks each provider for a
 * value on every call, while newInstance takes values the caller already has.
 */
package com.peldatix.app.presentation.auth;

import android.content.Context;

import com.peldatix.app.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Context> contextProvider;

  public RegisterViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<Context> contextProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call returns a new view model. Whether the repository and context are shared between
   * calls depends on how their providers are scoped.
   */
  @Override
  public RegisterViewModel get() {
    return newInstance(authRepositoryProvider.get(), contextProvider.get());
  }

  public static RegisterViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<Context> contextProvider) {
    return new RegisterViewModel_Factory(authRepositoryProvider, contextProvider);
  }

  public static RegisterViewModel newInstance(AuthRepository authRepository, Context context) {
    return new RegisterViewModel(authRepository, context);
  }
}
