/*
 * Fetches the active storefront plugins as a list; the leading slash resolves against the base
 * URL's host root.
 */
package com.peldatix.app.data.remote

import com.peldatix.app.domain.model.config.StorefrontPluginResponse
import retrofit2.Response
import retrofit2.http.GET

interface PluginApiService {
    @GET("/api/v1/plugins/active")
    suspend fun getActivePlugins(): Response<List<StorefrontPluginResponse>>
}
