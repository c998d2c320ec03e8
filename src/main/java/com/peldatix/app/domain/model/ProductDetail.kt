/*
 * Domain model holding one product's full detail, where only the id is required and every other
 * field may be null, including price, images, attributes and variants.
 */
package com.peldatix.app.domain.model

/**
 * The fields from videoUrl to vendorName default to null, so a constructor call can stop after
 * variants; equals and copy still cover every field, typeMetadata included.
 */
data class ProductDetail(
    val id: Long,
    val name: String?,
    val nameAr: String?,
    val nameEn: String?,
    val description: String?,
    val descriptionEn: String?,
    val descriptionAr: String?,
    val price: Double?,
    val compareAtPrice: Double?,
    val primaryImageUrl: String?,
    val images: List<String>?,
    val categoryName: String?,
    val attributes: List<ProductAttribute>?,
    val variants: List<ProductVariant>?,
    val videoUrl: String? = null,
    val glbUrl: String? = null,
    val usdzUrl: String? = null,
    val textureUrl: String? = null,
    val arEnabled: Boolean? = null,
    val scaleFactor: Double? = null,
    val dimensions: String? = null,
    val lightingPreset: String? = null,
    val animationMetadata: String? = null,
    val compressionMetadata: String? = null,
    val productType: String? = null,
    val typeMetadata: Map<String, Any>? = null,
    val vendorId: Long? = null,
    val vendorName: String? = null,
)
