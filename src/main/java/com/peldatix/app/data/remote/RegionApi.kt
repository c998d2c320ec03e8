/*
 * Declares the Retrofit calls for country detection, listing active countries and looking up the
 * device's location from its IP address.
 */
package com.peldatix.app.data.remote

import com.peldatix.app.domain.model.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface RegionApi {
    @POST("api/v1/countries/detect")
    suspend fun detectCountry(@Body request: CountryDetectRequest): Response<ApiResponse<CountryDetectResponse>>

    @GET("api/v1/countries/active")
    suspend fun getActiveCountries(): Response<ApiResponse<List<ActiveCountryDto>>>

    @GET
    suspend fun getIpLocation(@Url url: String = "https://api.country.is/"): IpLocationDto
}
