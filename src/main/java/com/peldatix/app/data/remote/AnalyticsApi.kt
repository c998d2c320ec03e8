/*
 * Posts a batch of analytics events as one JSON body. With no Response wrapper, an error status
 * throws.
 */
package com.peldatix.app.data.remote

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AnalyticsApi {
    @POST("api/v1/analytics/events")
    @Headers("Content-Type: application/json")
    suspend fun trackEvents(@Body events: List<AnalyticsEventRequest>)
}
