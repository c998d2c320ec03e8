/*
 * Invoked as a plain function, it calls onCloseDrawer first and then onExitToCustomerClick, with
 * no arguments.
 */
package com.peldatix.app.presentation.seller

class SellerDrawerExitToCustomerClick(
    private val onCloseDrawer: () -> Unit,
    private val onExitToCustomerClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onCloseDrawer()
        onExitToCustomerClick()
    }
}
