/*
 * Builds VideoFeedRepositoryImpl objects from providers for the video feed API, Gson and a
 * Context. create() only stores the providers. get() reads each provider once, in constructor
 * order, and passes the values to newInstance, which constructs the repository.
 */
package com.peldatix.app.data.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.peldatix.app.data.remote.VideoFeedApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoFeedRepositoryImpl_Factory implements Factory<VideoFeedRepositoryImpl> {
  private final Provider<VideoFeedApi> videoFeedApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  public VideoFeedRepositoryImpl_Factory(Provider<VideoFeedApi> videoFeedApiProvider,
      Provider<Gson> gsonProvider, Provider<Context> contextProvider) {
    this.videoFeedApiProvider = videoFeedApiProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoFeedRepositoryImpl get() {
    // A separate repository is created on each call, and nothing is retained here.
    return newInstance(videoFeedApiProvider.get(), gsonProvider.get(), contextProvider.get());
  }

  public static VideoFeedRepositoryImpl_Factory create(
      Provider<VideoFeedApi> videoFeedApiProvider, Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    return new VideoFeedRepositoryImpl_Factory(videoFeedApiProvider, gsonProvider, contextProvider);
  }

  /**
   * Static path that skips the providers and accepts the API, Gson and Context as given.
   */
  public static VideoFeedRepositoryImpl newInstance(VideoFeedApi videoFeedApi, Gson gson,
      Context context) {
    return new VideoFeedRepositoryImpl(videoFeedApi, gson, context);
  }
}
