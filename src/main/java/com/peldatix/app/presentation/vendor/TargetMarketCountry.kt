/*
 * Holds a target market country's code, names in two languages, flag emoji and currency; isPrimary
 * defaults to false.
 */
package com.peldatix.app.presentation.vendor

data class TargetMarketCountry(
    val code       : String,
    val nameAr     : String,
    val nameEn     : String,
    val flagEmoji  : String,
    val currency   : String,
    val isPrimary  : Boolean = false
)
