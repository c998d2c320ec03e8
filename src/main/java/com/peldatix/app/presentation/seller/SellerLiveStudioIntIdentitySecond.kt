/*
 * Returns its Int argument unchanged, so identitySecond(-3) yields -3.
 */
package com.peldatix.app.presentation.seller

internal fun identitySecond(value: Int): Int = value
