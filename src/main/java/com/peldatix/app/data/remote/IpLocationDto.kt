package com.peldatix.app.data.remote

/**
 * Network response DTO for IP geolocation
 */
data class IpLocationDto(
    val country: String? = null,
    val ip: String? = null
)
