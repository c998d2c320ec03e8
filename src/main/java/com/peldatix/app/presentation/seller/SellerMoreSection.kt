package com.peldatix.app.presentation.seller

/**
 * The seller's more sections: NONE plus ten others, such as orders, inventory and settings.
 */
enum class SellerMoreSection {
    NONE,
    ORDERS,
    STORE,
    PROFILE,
    ANALYTICS,
    PRODUCT_ANALYTICS,
    MARKETS,
    INVENTORY,
    FOLLOWERS,
    NOTIFICATIONS,
    SETTINGS
}
