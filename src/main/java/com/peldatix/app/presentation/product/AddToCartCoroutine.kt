/*
 * Adds one unit of a product to the cart and reflects the outcome on screen. It waits for the
 * repository's Result, raises the shared bag count only on success, pushes the count to the mall
 * view, shows a success or failure toast, and clears the selected product after either outcome.
 */
package com.peldatix.app.presentation.product

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.presentation.product.mall3d.PeldatixNativeMallSurfaceView

internal suspend fun addToCartCoroutine(
    cartRepository: CartRepository,
    product: MallProduct,
    shoppingBagCount: MutableIntState,
    nativeMallViewRef: MutableState<PeldatixNativeMallSurfaceView?>,
    context: Context,
    isArabicLanguage: MutableState<Boolean>,
    selectedProduct: MutableState<MallProduct?>
) {
    // Suspends until the repository answers. The returned Result decides the bag count and the toast text below.
    val result = cartRepository.addToCart(product.id, 1)
    // The bag count is raised only when the cart request succeeded.
    if (result.isSuccess) shoppingBagCount.intValue = shoppingBagCount.intValue + 1
    // The count is pushed even after a failure, which resends the unchanged value; when no mall
    // view is attached the safe call skips the update.
    nativeMallViewRef.value?.setShoppingBags(shoppingBagCount.intValue)
    result.onSuccess {
        Toast.makeText(
            context,
            if (isArabicLanguage.value) {
                "\uD83D\uDECD\uFE0F تمت إضافة ${product.name} إلى السلة وحقيبة التسوق في يدك!"
            } else {
                "\uD83D\uDECD\uFE0F Added to cart and bag held in hand!"
            },
            Toast.LENGTH_SHORT
        ).show()
    }
    // On failure the count stays as it was, e.g. 3 before and 3 after, and only this toast reports
    // the problem.
    result.onFailure {
        Toast.makeText(
            context,
            if (isArabicLanguage.value) {
                "تعذرت إضافة ${product.name} إلى السلة"
            } else {
                "Could not add to cart"
            },
            Toast.LENGTH_SHORT
        ).show()
    }
    // Runs after both outcomes, so the product selection closes whether or not the add worked.
    selectedProduct.value = null
}
