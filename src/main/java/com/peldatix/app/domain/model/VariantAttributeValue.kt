/*
 * Pairs an attribute value with an optional hex code and image URL.
 */
package com.peldatix.app.domain.model

data class VariantAttributeValue(
    val value: String,
    val hexCode: String?,
    val imageUrl: String?
)
