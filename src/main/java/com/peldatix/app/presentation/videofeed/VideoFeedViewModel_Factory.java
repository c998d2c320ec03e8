/*
 * Creates VideoFeedViewModel instances for dependency injection. The factory holds providers for
 * the video feed, product, cart and home repositories. Each get call resolves all four and passes
 * them to the constructor through newInstance, in a fixed order. create builds a factory from a
 * set of providers. newInstance lets a caller construct the view model directly from dependencies
 * that are already resolved.
 */
package com.peldatix.app.presentation.videofeed;

import com.peldatix.app.domain.repository.CartRepository;
import com.peldatix.app.domain.repository.HomeRepository;
import com.peldatix.app.domain.repository.ProductRepository;
import com.peldatix.app.domain.repository.VideoFeedRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoFeedViewModel_Factory implements Factory<VideoFeedViewModel> {
  private final Provider<VideoFeedRepository> videoFeedRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  public VideoFeedViewModel_Factory(Provider<VideoFeedRepository> videoFeedRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider) {
    this.videoFeedRepositoryProvider = videoFeedRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
  }

  /**
   * Each call resolves every provider again, so whether repositories are shared between view
   * models comes from provider scoping, not from this factory.
   */
  @Override
  public VideoFeedViewModel get() {
    return newInstance(videoFeedRepositoryProvider.get(), productRepositoryProvider.get(), cartRepositoryProvider.get(), homeRepositoryProvider.get());
  }

  public static VideoFeedViewModel_Factory create(
      Provider<VideoFeedRepository> videoFeedRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider) {
    return new VideoFeedViewModel_Factory(videoFeedRepositoryProvider, productRepositoryProvider, cartRepositoryProvider, homeRepositoryProvider);
  }

  /**
   * The parameter order must match the VideoFeedViewModel constructor: video feed repository,
   * product repository, cart repository, then home repository.
   */
  public static VideoFeedViewModel newInstance(VideoFeedRepository videoFeedRepository,
      ProductRepository productRepository, CartRepository cartRepository,
      HomeRepository homeRepository) {
    return new VideoFeedViewModel(videoFeedRepository, productRepository, cartRepository, homeRepository);
  }
}
