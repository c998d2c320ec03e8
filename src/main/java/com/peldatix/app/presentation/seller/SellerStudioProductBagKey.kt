/*
 * Builds list item keys such as "bag_prod_7_2" for id 7 at index 2, so repeated ids still get
 * distinct keys.
 */
package com.peldatix.app.presentation.seller

internal object SellerStudioProductBagKey : (Int, SellerProductItem) -> String {
    override fun invoke(index: Int, p: SellerProductItem): String = "bag_prod_${p.id}_$index"
}
