/*
 * Handles a tap on the checkout action for one product, with the same guest gate as
 * addToCartClick. A guest sees a long toast asking to log in and is routed to MainActivity with
 * open_auth set, and nothing reaches the cart. A signed-in user has checkoutCoroutine launched in
 * the supplied scope, so the tap returns before the cart call finishes.
 */
package com.peldatix.app.presentation.product

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.peldatix.app.MainActivity
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.presentation.product.mall3d.PeldatixNativeMallSurfaceView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun checkoutClick(
    isGuestUser: Boolean,
    context: Context,
    coroutineScope: CoroutineScope,
    isArabicLanguage: MutableState<Boolean>,
    cartRepository: CartRepository,
    product: MallProduct,
    shoppingBagCount: MutableIntState,
    nativeMallViewRef: MutableState<PeldatixNativeMallSurfaceView?>,
    selectedProduct: MutableState<MallProduct?>
) {
    if (isGuestUser) {
        Toast.makeText(
            context,
            if (isArabicLanguage.value) {
                "يرجى تسجيل الدخول لإتمام عملية الشراء | Please login to checkout"
            } else {
                "Please login to checkout"
            },
            Toast.LENGTH_LONG
        ).show()
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra("open_auth", true)
            // Reuses an existing MainActivity and clears the activities above it, rather than
            // stacking a new one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        context.startActivity(intent)
        return
    }
    // If this scope is cancelled, checkoutCoroutine stops at its next suspension point, such as
    // the 800 ms delay, leaving selectedProduct still set.
    coroutineScope.launch {
        checkoutCoroutine(
                cartRepository = cartRepository,
                product = product,
                context = context,
                shoppingBagCount = shoppingBagCount,
                nativeMallViewRef = nativeMallViewRef,
                isArabicLanguage = isArabicLanguage,
                selectedProduct = selectedProduct
        )
    }
}
