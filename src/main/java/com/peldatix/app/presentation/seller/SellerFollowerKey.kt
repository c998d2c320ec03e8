/*
 * Builds a lazy-list key from follower id and index, e.g. seller_follower_7_2.
 */
package com.peldatix.app.presentation.seller

object SellerFollowerKey : (Int, SellerFollowerItem) -> Any {
    override fun invoke(index: Int, follower: SellerFollowerItem): Any = "seller_follower_${follower.id}_$index"
}
