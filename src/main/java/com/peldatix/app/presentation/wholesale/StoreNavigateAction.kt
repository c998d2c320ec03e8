package com.peldatix.app.presentation.wholesale

import java.util.Locale
import kotlin.Unit
import kotlin.jvm.internal.Lambda

internal class StoreNavigateAction(
    private val item: WholesaleProductItem,
    private val onNavigateToStore: Function1<String, Unit>,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val vendorName = this.item.vendorName
        if (vendorName != null) {
            // ROOT locale keeps the slug device-independent; "Blue Shop" becomes "blue-shop".
            val vendorSlug = vendorName.replace(" ", "-").lowercase(Locale.ROOT)
            onNavigateToStore(vendorSlug)
        } else {
            // Without a vendor name the store is addressed by its seller id.
            val vendorId = this.item.vendorId
            // Without an id there is no store to open.
            if (vendorId != null) onNavigateToStore("seller-" + vendorId)
        }
    }
}
