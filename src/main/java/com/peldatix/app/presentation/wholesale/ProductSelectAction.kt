/*
 * Click handler bound to one item that reports that item's id through onProductSelected.
 */
package com.peldatix.app.presentation.wholesale

import kotlin.Unit
import kotlin.jvm.internal.Lambda

internal class ProductSelectAction(
    private val onProductSelected: Function1<Long, Unit>,
    private val item: WholesaleProductItem,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onProductSelected(this.item.id)
    }
}
