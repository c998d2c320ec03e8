/*
 * Shows TopGuaranteesTicker, passing isAr through unchanged.
 */
package com.peldatix.app.presentation.home

import androidx.compose.runtime.Composable

@Composable
private fun TopGuaranteesItem(
    isAr: Boolean
) {
    TopGuaranteesTicker(isAr = isAr)
}
