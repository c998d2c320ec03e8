/*
 * Holds one payment choice's id, display texts, icon and badge label.
 */
package com.peldatix.app.presentation.checkout

import androidx.compose.ui.graphics.vector.ImageVector

data class PaymentOptionData(
    val id: String,
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
    val badge: String
)
