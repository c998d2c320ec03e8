/*
 * Declares the Retrofit chat calls for messages, session history, read marks, sessions,
 * conversations, seller threads and media upload. Each returns the raw Response wrapping an
 * ApiResponse, so callers check both status and body.
 */
package com.peldatix.app.data.remote

import com.peldatix.app.domain.model.ApiResponse
import com.peldatix.app.domain.model.ChatMessage
import com.peldatix.app.domain.model.ChatSession
import com.peldatix.app.domain.model.ConversationResponse
import com.peldatix.app.domain.model.MessageRequest
import com.peldatix.app.presentation.seller.SellerMessageThread

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {
    @POST("api/v1/chat/message")
    suspend fun sendMessage(@Body request: MessageRequest): Response<ApiResponse<ChatMessage>>

    @GET("api/v1/chat/sessions/{sessionId}/messages")
    suspend fun getChatHistory(@Path("sessionId") sessionId: Long): Response<ApiResponse<List<ChatMessage>>>

    /**
     * readerUserId is optional, and a null query value is left out of the URL entirely.
     */
    @POST("api/v1/chat/sessions/{sessionId}/mark-read")
    suspend fun markSessionAsRead(
        @Path("sessionId") sessionId: Long,
        @Query("readerUserId") readerUserId: Long? = null,
    ): Response<ApiResponse<Void>>

    /**
     * Only customerId is required. sellerId, orderId and productId are each dropped from the query
     * when null.
     */
    @POST("api/v1/chat/sessions")
    suspend fun startSession(
        @Query("customerId") customerId: Long,
        @Query("sellerId") sellerId: Long? = null,
        @Query("orderId") orderId: Long? = null,
        @Query("productId") productId: Long? = null
    ): Response<ApiResponse<ChatSession>>

    @GET("api/v1/chat/conversation/{userId}")
    suspend fun getConversation(@Path("userId") userId: Long): Response<ApiResponse<ConversationResponse>>

    /**
     * This call returns SellerMessageThread, a presentation-layer type, so this data interface
     * depends on the seller screen package.
     */
    @GET("api/v1/chat/seller/threads")
    suspend fun getSellerThreads(@Query("sellerId") sellerId: Long): Response<ApiResponse<List<SellerMessageThread>>>

    /**
     * The upload is multipart with a single prebuilt MultipartBody.Part, and the reply data is a
     * String.
     */
    @Multipart
    @POST("api/v1/chat/upload")
    suspend fun uploadChatMedia(@Part file: MultipartBody.Part): Response<ApiResponse<String>>
}
