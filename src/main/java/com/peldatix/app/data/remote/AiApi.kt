/*
 * Declares the Retrofit AI chat call, which posts a request and returns the raw Response for
 * callers to check.
 */
package com.peldatix.app.data.remote

import com.peldatix.app.domain.model.AiChatRequest
import com.peldatix.app.domain.model.AiChatResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AiApi {
    @POST("api/v1/ai/chat")
    suspend fun chat(@Body request: AiChatRequest): Response<AiChatResponse>
}
