/*
 * Fetches app configuration as a bare body, so errors throw; the leading-slash path resolves from
 * the host root.
 */
package com.peldatix.app.data.remote

import com.peldatix.app.domain.model.config.AppConfig

import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigApiService {
    @GET("/api/v1/config/app")
    suspend fun getAppConfig(@Query("platform") platform: String = "android"): AppConfig
}
