package com.peldatix.app.presentation.seller

/**
 * The five seller navigation tabs, from HOME through MESSAGES in declaration order.
 */
enum class SellerNavigationTab {
    HOME,
    PRODUCTS,
    VIDEOS,
    LIVE,
    MESSAGES
}
