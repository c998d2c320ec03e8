/*
 * Names an attribute with an optional display type, a values string and a nullable detailed-values
 * list.
 */
package com.peldatix.app.domain.model

data class ProductAttribute(
    val name: String,
    val displayType: String?,
    val values: String?,
    val detailedValues: List<VariantAttributeValue>?
)
