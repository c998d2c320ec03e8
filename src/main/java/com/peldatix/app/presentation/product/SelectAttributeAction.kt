/*
 * A no-argument callback that, when invoked, selects the stored value under the attribute's name
 * on the view model.
 */
package com.peldatix.app.presentation.product

import com.peldatix.app.domain.model.ProductAttribute

internal class SelectAttributeAction(
    private val viewModel: ProductDetailViewModel,
    private val attribute: ProductAttribute,
    private val value: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectAttribute(attribute.name, value)
    }
}
