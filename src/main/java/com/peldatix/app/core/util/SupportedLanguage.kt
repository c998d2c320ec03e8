/*
 * One language the app offers, with its names, flag and text direction.
 */
package com.peldatix.app.core.util

data class SupportedLanguage(
    val code: String,
    val nameEn: String,
    val nameAr: String,
    val nativeName: String,
    val flag: String,
    val isRtl: Boolean
)
