package com.peldatix.app.domain.model

/**
 * Domain Model - Address
 */
data class Address(
    val street: String,
    val city: String,
    val state: String? = null,
    val country: String,
    val zipCode: String? = null,
    val administrativeDivision: String? = null,
    val districtOrLocality: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val notes: String? = null
)
