/*
 * Exposes the VideoFeedViewModel key string as a Factory. create always hands back one shared
 * instance, and get and provide both return the string from
 * VideoFeedViewModel_HiltModules.KeyModule.provide after a non-null check.
 */
package com.peldatix.app.presentation.videofeed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoFeedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VideoFeedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VideoFeedViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder class on the first access to INSTANCE, so the single factory
   * is built lazily and only once.
   */
  private static final class InstanceHolder {
    private static final VideoFeedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoFeedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
