/*
 * Sets the chatApi and sharedPreferences fields on a DirectReplyReceiver that already exists,
 * rather than constructing one. injectMembers reads each provider and hands the value to the
 * matching static setter. The setters can also be called on their own with values the caller
 * chooses.
 */
package com.peldatix.app.core.network;

import android.content.SharedPreferences;

import com.peldatix.app.data.remote.ChatApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectReplyReceiver_MembersInjector implements MembersInjector<DirectReplyReceiver> {
  private final Provider<ChatApi> chatApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DirectReplyReceiver_MembersInjector(Provider<ChatApi> chatApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.chatApiProvider = chatApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DirectReplyReceiver> create(Provider<ChatApi> chatApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DirectReplyReceiver_MembersInjector(chatApiProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DirectReplyReceiver instance) {
    // The chat API is set before preferences. Each call reads both providers again, so a receiver
    // gets whatever instances the providers return at that moment.
    injectChatApi(instance, chatApiProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * The field is written directly, so DirectReplyReceiver must keep chatApi and sharedPreferences
   * non-private and visible to this package, or this line stops compiling.
   */
  public static void injectChatApi(DirectReplyReceiver instance, ChatApi chatApi) {
    instance.chatApi = chatApi;
  }

  public static void injectSharedPreferences(DirectReplyReceiver instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
