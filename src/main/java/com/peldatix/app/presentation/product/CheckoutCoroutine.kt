/*
 * Adds one unit to the cart, then raises the bag count, updates the mall view, shows a checkout
 * toast and, after an 800 ms pause, clears the selected product.
 */
package com.peldatix.app.presentation.product

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.presentation.product.mall3d.PeldatixNativeMallSurfaceView
import kotlinx.coroutines.delay

internal suspend fun checkoutCoroutine(
    cartRepository: CartRepository,
    product: MallProduct,
    context: Context,
    shoppingBagCount: MutableIntState,
    nativeMallViewRef: MutableState<PeldatixNativeMallSurfaceView?>,
    isArabicLanguage: MutableState<Boolean>,
    selectedProduct: MutableState<MallProduct?>
) {
    // Unlike addToCartCoroutine, the returned value is not checked, so the count below rises by
    // one on every call.
    cartRepository.addToCart(product.id, 1)
    shoppingBagCount.intValue = shoppingBagCount.intValue + 1
    nativeMallViewRef.value?.setShoppingBags(shoppingBagCount.intValue)
    Toast.makeText(
            context,
            if (isArabicLanguage.value) "جاري الانتقال للدفع الفاخر..." else "Proceeding to checkout...",
            Toast.LENGTH_SHORT
    ).show()
    // The pause keeps the selection open while the toast is on screen before it is cleared.
    delay(800)
    selectedProduct.value = null
}
