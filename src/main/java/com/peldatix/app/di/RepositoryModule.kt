/*
 * Tells Hilt which implementation serves each repository interface, plus the analytics manager.
 * Each Binds method maps an interface to a class that Hilt builds through its Inject constructor.
 * The cart, comment, order and product classes take their APIs from NetworkModule. Binds methods
 * have no body, so the module is abstract and Hilt generates the wiring.
 */
package com.peldatix.app.di

import com.peldatix.app.core.analytics.AnalyticsManager
import com.peldatix.app.core.analytics.AnalyticsManagerImpl
import com.peldatix.app.data.repository.AuthRepositoryImpl
import com.peldatix.app.data.repository.CartRepositoryImpl
import com.peldatix.app.data.repository.CommentRepositoryImpl
import com.peldatix.app.data.repository.HomeRepositoryImpl
import com.peldatix.app.data.repository.OrderRepositoryImpl
import com.peldatix.app.data.repository.ProductRepositoryImpl
import com.peldatix.app.data.repository.VideoFeedRepositoryImpl
import com.peldatix.app.data.repository.WishlistRepositoryImpl
import com.peldatix.app.domain.repository.AuthRepository
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.domain.repository.CommentRepository
import com.peldatix.app.domain.repository.HomeRepository
import com.peldatix.app.domain.repository.OrderRepository
import com.peldatix.app.domain.repository.ProductRepository
import com.peldatix.app.domain.repository.VideoFeedRepository
import com.peldatix.app.domain.repository.WishlistRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * One instance of each repository, so the cart and wishlist state they hold is shared app-wide.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    @Binds @Singleton abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository
    /**
     * Without the singleton scope, each injection point would get its own CartRepositoryImpl with
     * its own empty cartState.
     */
    @Binds @Singleton abstract fun bindCartRepository(impl: CartRepositoryImpl): CartRepository
    @Binds @Singleton abstract fun bindHomeRepository(impl: HomeRepositoryImpl): HomeRepository
    @Binds @Singleton abstract fun bindOrderRepository(impl: OrderRepositoryImpl): OrderRepository
    /**
     * Its cache path also relies on the Gson and the application context that Hilt supplies.
     */
    @Binds @Singleton abstract fun bindProductRepository(impl: ProductRepositoryImpl): ProductRepository
    @Binds @Singleton abstract fun bindVideoFeedRepository(impl: VideoFeedRepositoryImpl): VideoFeedRepository
    @Binds @Singleton abstract fun bindWishlistRepository(impl: WishlistRepositoryImpl): WishlistRepository
    /**
     * Holds no state, so the scope only saves rebuilding the object.
     */
    @Binds @Singleton abstract fun bindCommentRepository(impl: CommentRepositoryImpl): CommentRepository
    /**
     * Not a repository, yet bound here as an app-wide singleton too.
     */
    @Binds @Singleton abstract fun bindAnalyticsManager(impl: AnalyticsManagerImpl): AnalyticsManager
}
