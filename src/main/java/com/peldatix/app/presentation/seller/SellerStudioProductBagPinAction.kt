/*
 * Captures one product so that a no-argument click passes it to onPinProduct.
 */
package com.peldatix.app.presentation.seller

internal class SellerStudioProductBagPinAction(
    private val onPinProduct: (SellerProductItem) -> Unit,
    private val p: SellerProductItem,
) : () -> Unit {
    override fun invoke() = onPinProduct(p)
}
