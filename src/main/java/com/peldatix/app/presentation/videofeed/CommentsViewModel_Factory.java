/*
 * Creates CommentsViewModel instances for dependency injection. The factory keeps a Provider for
 * the comment repository, the realtime manager, Gson and SharedPreferences. Each get call resolves
 * all four and passes them, in order, to newInstance, which calls the constructor. create builds a
 * factory from providers, and newInstance accepts dependencies that are already resolved.
 */
package com.peldatix.app.presentation.videofeed;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.peldatix.app.core.network.RealtimeManager;
import com.peldatix.app.domain.repository.CommentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentsViewModel_Factory implements Factory<CommentsViewModel> {
  private final Provider<CommentRepository> commentRepositoryProvider;

  private final Provider<RealtimeManager> realtimeManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CommentsViewModel_Factory(Provider<CommentRepository> commentRepositoryProvider,
      Provider<RealtimeManager> realtimeManagerProvider, Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.realtimeManagerProvider = realtimeManagerProvider;
    this.gsonProvider = gsonProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Every call asks each provider again, so whether the Gson or SharedPreferences instance is
   * shared depends on the scoping of those providers.
   */
  @Override
  public CommentsViewModel get() {
    return newInstance(commentRepositoryProvider.get(), realtimeManagerProvider.get(), gsonProvider.get(), sharedPreferencesProvider.get());
  }

  public static CommentsViewModel_Factory create(
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<RealtimeManager> realtimeManagerProvider, Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CommentsViewModel_Factory(commentRepositoryProvider, realtimeManagerProvider, gsonProvider, sharedPreferencesProvider);
  }

  /**
   * The argument order must match the CommentsViewModel constructor: comment repository, realtime
   * manager, Gson, then SharedPreferences.
   */
  public static CommentsViewModel newInstance(CommentRepository commentRepository,
      RealtimeManager realtimeManager, Gson gson, SharedPreferences sharedPreferences) {
    return new CommentsViewModel(commentRepository, realtimeManager, gson, sharedPreferences);
  }
}
