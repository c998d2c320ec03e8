/*
 * A category with an id, an optional image URL and three nullable name fields.
 */
package com.peldatix.app.domain.model

data class Category(
    val id: Long,
    val name: String?,
    val nameAr: String?,
    val nameEn: String?,
    val imageUrl: String?
)
