/*
 * Builds the app's single HTTP stack in dependency order. Preferences feed the OkHttp client's
 * token interceptor, the client and one Gson instance feed Retrofit, and Retrofit creates every
 * API interface. Hilt keeps each one as a singleton, so all APIs share one connection pool and one
 * auth rule, and the chat WebSocket client gets the same Gson.
 */
package com.peldatix.app.di

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.peldatix.app.BuildConfig
import com.peldatix.app.data.remote.AiApi
import com.peldatix.app.data.remote.AnalyticsApi
import com.peldatix.app.data.remote.AuthApi
import com.peldatix.app.data.remote.CartApi
import com.peldatix.app.data.remote.ChatApi
import com.peldatix.app.data.remote.ChatWebSocketClient
import com.peldatix.app.data.remote.ConfigApiService
import com.peldatix.app.data.remote.HomeApi
import com.peldatix.app.data.remote.LiveApi
import com.peldatix.app.data.remote.OrderApi
import com.peldatix.app.data.remote.PluginApiService
import com.peldatix.app.data.remote.ProductApi
import com.peldatix.app.data.remote.RegionApi
import com.peldatix.app.data.remote.VideoCommentApi
import com.peldatix.app.data.remote.VideoFeedApi
import com.peldatix.app.data.remote.WishlistApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * ThemeManager uses the same file name, so the token and the dark mode flag live in one
     * preferences file.
     */
    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE)

    /**
     * One Gson is shared by the Retrofit converter, the chat client and the product detail cache,
     * so cached JSON parses the same way as responses.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    /**
     * Every call carries the signed-in user's token, read from the preferences when it is made.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(sharedPreferences: SharedPreferences): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val token = sharedPreferences.getString("jwt_token", null)
                // The token is read on every request, so signing in or out takes effect without
                // rebuilding the client. A missing or blank token sends the request as it is, and
                // header replaces any Authorization already set. Connecting waits up to 15 s and
                // each read up to 30 s.
                val request = if (token.isNullOrBlank()) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                chain.proceed(request)
            }
            .build()

    /**
     * Retrofit requires the base URL to end in a slash and throws at build time otherwise;
     * relative endpoint paths resolve against it.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(BuildConfig.API_BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

    @Provides
    @Singleton
    fun provideChatWebSocketClient(gson: Gson): ChatWebSocketClient = ChatWebSocketClient(gson)

    /**
     * Each create call returns a generated implementation of the interface; as singletons, one
     * exists per interface for the app.
     */
    @Provides @Singleton fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)
    @Provides @Singleton fun provideCartApi(retrofit: Retrofit): CartApi = retrofit.create(CartApi::class.java)
    @Provides @Singleton fun provideChatApi(retrofit: Retrofit): ChatApi = retrofit.create(ChatApi::class.java)
    @Provides @Singleton fun provideHomeApi(retrofit: Retrofit): HomeApi = retrofit.create(HomeApi::class.java)
    @Provides @Singleton fun provideLiveApi(retrofit: Retrofit): LiveApi = retrofit.create(LiveApi::class.java)
    @Provides @Singleton fun provideOrderApi(retrofit: Retrofit): OrderApi = retrofit.create(OrderApi::class.java)
    @Provides @Singleton fun provideProductApi(retrofit: Retrofit): ProductApi = retrofit.create(ProductApi::class.java)
    @Provides @Singleton fun provideRegionApi(retrofit: Retrofit): RegionApi = retrofit.create(RegionApi::class.java)
    @Provides @Singleton fun provideVideoFeedApi(retrofit: Retrofit): VideoFeedApi = retrofit.create(VideoFeedApi::class.java)
    @Provides @Singleton fun provideVideoCommentApi(retrofit: Retrofit): VideoCommentApi = retrofit.create(VideoCommentApi::class.java)
    @Provides @Singleton fun provideWishlistApi(retrofit: Retrofit): WishlistApi = retrofit.create(WishlistApi::class.java)
    @Provides @Singleton fun provideAiApi(retrofit: Retrofit): AiApi = retrofit.create(AiApi::class.java)
    @Provides @Singleton fun provideAnalyticsApi(retrofit: Retrofit): AnalyticsApi = retrofit.create(AnalyticsApi::class.java)
    @Provides @Singleton fun provideConfigApiService(retrofit: Retrofit): ConfigApiService = retrofit.create(ConfigApiService::class.java)
    @Provides @Singleton fun providePluginApiService(retrofit: Retrofit): PluginApiService = retrofit.create(PluginApiService::class.java)
}
