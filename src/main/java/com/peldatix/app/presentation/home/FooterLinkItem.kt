/*
 * Pairs a footer link's title with a no-argument click callback.
 */
package com.peldatix.app.presentation.home

data class FooterLinkItem(
    val title: String,
    val onClick: () -> Unit
)
