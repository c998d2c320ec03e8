/*
 * Handles a tap on the add-to-bag action for one product. A guest gets a long toast and is sent
 * back to MainActivity with the open_auth extra, and the cart is not touched. Any other user has
 * addToCartCoroutine launched in the given scope, so the click returns at once while that
 * coroutine updates the shared bag count, the 3D mall view and the selected product.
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

internal fun addToCartClick(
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
        // The Arabic branch shows the Arabic sentence followed by the English one after a bar,
        // while the English branch shows English only.
        Toast.makeText(
            context,
            if (isArabicLanguage.value) {
                "يرجى تسجيل الدخول لإضافة المنتجات للسلة | Please login to add items to bag"
            } else {
                "Please login to add items to bag"
            },
            Toast.LENGTH_LONG
        ).show()
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra("open_auth", true)
            // CLEAR_TOP with SINGLE_TOP removes the activities above an existing MainActivity and
            // hands it this intent through onNewIntent instead of creating a second instance.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        context.startActivity(intent)
        // Returning here keeps a guest's tap from ever reaching the cart repository.
        return
    }
    coroutineScope.launch {
        addToCartCoroutine(
                cartRepository = cartRepository,
                product = product,
                shoppingBagCount = shoppingBagCount,
                nativeMallViewRef = nativeMallViewRef,
                context = context,
                isArabicLanguage = isArabicLanguage,
                selectedProduct = selectedProduct
        )
    }
}
