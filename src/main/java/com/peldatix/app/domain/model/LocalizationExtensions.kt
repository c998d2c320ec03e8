/*
 * These extension properties pick the Arabic or English name or description, reading
 * LocalizationManager.isArabic for the application context on every access. Each one prefers the
 * language-specific field when it is not blank, then the generic field, then the other language's
 * field, and finally an empty string.
 */
package com.peldatix.app.domain.model

import com.peldatix.app.App
import com.peldatix.app.core.util.LocalizationManager

/**
 * Resolution extensions for English and Arabic names of data objects.
 */

val Category.localizedName: String
    get() {
        val isAr = LocalizationManager.isArabic(App.appContext)
        return if (isAr) {
            // A blank nameAr is skipped, but a blank generic name is returned as is instead of
            // falling through to nameEn.
            nameAr?.takeIf { it.isNotBlank() } ?: name ?: nameEn ?: ""
        } else {
            nameEn?.takeIf { it.isNotBlank() } ?: name ?: nameAr ?: ""
        }
    }

val Product.localizedName: String
    get() {
        val isAr = LocalizationManager.isArabic(App.appContext)
        return if (isAr) {
            nameAr?.takeIf { it.isNotBlank() } ?: name ?: nameEn ?: ""
        } else {
            nameEn?.takeIf { it.isNotBlank() } ?: name ?: nameAr ?: ""
        }
    }

val ProductDetail.localizedName: String
    get() {
        val isAr = LocalizationManager.isArabic(App.appContext)
        return if (isAr) {
            nameAr?.takeIf { it.isNotBlank() } ?: name ?: nameEn ?: ""
        } else {
            nameEn?.takeIf { it.isNotBlank() } ?: name ?: nameAr ?: ""
        }
    }

/**
 * Product has no description lookup, so this always yields an empty string.
 */
val Product.localizedDesc: String
    get() = ""

val ProductDetail.localizedDesc: String
    get() {
        val isAr = LocalizationManager.isArabic(App.appContext)
        return if (isAr) {
            descriptionAr?.takeIf { it.isNotBlank() } ?: description ?: descriptionEn ?: ""
        } else {
            descriptionEn?.takeIf { it.isNotBlank() } ?: description ?: descriptionAr ?: ""
        }
    }
