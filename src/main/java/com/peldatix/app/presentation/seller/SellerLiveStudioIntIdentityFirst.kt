/*
 * Returns its argument unchanged; for example identityFirst(5) gives 5.
 */
package com.peldatix.app.presentation.seller

internal fun identityFirst(value: Int): Int = value
