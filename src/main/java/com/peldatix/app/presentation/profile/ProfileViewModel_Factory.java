/*
 * Creates ProfileViewModel for Dagger from three providers. create() stores the providers, and
 * get() asks each one for a value and passes them to newInstance() in constructor order:
 * preferences, auth, then chat. newInstance() invokes the constructor directly.
 */
package com.peldatix.app.presentation.profile;

import android.content.SharedPreferences;

import com.peldatix.app.domain.repository.AuthRepository;
import com.peldatix.app.domain.repository.ChatRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  public ProfileViewModel_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Every call resolves all three providers and returns a new ViewModel; the factory keeps no
    // ViewModel between calls.
    return newInstance(sharedPreferencesProvider.get(), authRepositoryProvider.get(), chatRepositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    return new ProfileViewModel_Factory(sharedPreferencesProvider, authRepositoryProvider, chatRepositoryProvider);
  }

  /**
   * Static entry point for building the ViewModel from values already at hand; its parameter list
   * must stay aligned with the ProfileViewModel constructor.
   */
  public static ProfileViewModel newInstance(SharedPreferences sharedPreferences,
      AuthRepository authRepository, ChatRepository chatRepository) {
    return new ProfileViewModel(sharedPreferences, authRepository, chatRepository);
  }
}
