/*
 * Creates LiveStreamViewModel objects for Dagger from nine dependencies. These are the
 * Application, the chat repository and web socket client, the home, cart and auth repositories,
 * the realtime manager, shared preferences and a SavedStateHandle. Providers are stored at
 * construction and resolved only inside get, one value each. The values are passed to newInstance,
 * the single call site of the constructor, and create is a static path to the same factory
 * constructor.
 */
package com.peldatix.app.presentation.livestream;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.SavedStateHandle;

import com.peldatix.app.core.network.RealtimeManager;
import com.peldatix.app.data.remote.ChatWebSocketClient;
import com.peldatix.app.domain.repository.AuthRepository;
import com.peldatix.app.domain.repository.CartRepository;
import com.peldatix.app.domain.repository.ChatRepository;
import com.peldatix.app.domain.repository.HomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveStreamViewModel_Factory implements Factory<LiveStreamViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<ChatWebSocketClient> chatWebSocketClientProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<RealtimeManager> realtimeManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Because get calls this provider anew each time, a provider that hands out a per-view-model
   * SavedStateHandle gives each LiveStreamViewModel its own handle.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public LiveStreamViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ChatWebSocketClient> chatWebSocketClientProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<RealtimeManager> realtimeManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Only stores the nine providers; nothing is resolved yet, so building the factory does not
    // build the view model's dependencies.
    this.applicationProvider = applicationProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.chatWebSocketClientProvider = chatWebSocketClientProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.realtimeManagerProvider = realtimeManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public LiveStreamViewModel get() {
    // Arguments are evaluated left to right, application first and saved state handle last. If any
    // provider throws, later providers are never called and no view model is returned.
    return newInstance(applicationProvider.get(), chatRepositoryProvider.get(), chatWebSocketClientProvider.get(), homeRepositoryProvider.get(), cartRepositoryProvider.get(), authRepositoryProvider.get(), realtimeManagerProvider.get(), sharedPreferencesProvider.get(), savedStateHandleProvider.get());
  }

  public static LiveStreamViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ChatWebSocketClient> chatWebSocketClientProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<RealtimeManager> realtimeManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LiveStreamViewModel_Factory(applicationProvider, chatRepositoryProvider, chatWebSocketClientProvider, homeRepositoryProvider, cartRepositoryProvider, authRepositoryProvider, realtimeManagerProvider, sharedPreferencesProvider, savedStateHandleProvider);
  }

  /**
   * Parameter order here must match both get and the LiveStreamViewModel constructor. A new
   * dependency needs a field, a constructor and create parameter, a get argument and a parameter
   * here.
   */
  public static LiveStreamViewModel newInstance(Application application,
      ChatRepository chatRepository, ChatWebSocketClient chatWebSocketClient,
      HomeRepository homeRepository, CartRepository cartRepository, AuthRepository authRepository,
      RealtimeManager realtimeManager, SharedPreferences sharedPreferences,
      SavedStateHandle savedStateHandle) {
    return new LiveStreamViewModel(application, chatRepository, chatWebSocketClient, homeRepository, cartRepository, authRepository, realtimeManager, sharedPreferences, savedStateHandle);
  }
}
