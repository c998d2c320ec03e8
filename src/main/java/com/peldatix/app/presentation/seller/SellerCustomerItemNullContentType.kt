/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.peldatix.app.presentation.seller

object SellerCustomerItemNullContentType: Function1<Any, Nothing?> {
    override fun invoke(it: Any): Nothing? {
        return null
    }
}
