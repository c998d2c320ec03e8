/*
 * Called as a () -> Unit, it sets the shared toast to a fixed notice that direct coupons need an
 * active Marketing campaign, in Arabic or English by isRtl.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

internal class SellerFollowerDirectCouponAction(
    private val isRtl: Boolean,
    private val toastMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        toastMessage.value = if (isRtl) "إرسال الكوبونات المباشرة يتطلب حملة ترويجية نشطة من لوحة التسويق." else "Direct coupon dispatch requires an active promotional campaign in Marketing."
    }
}
