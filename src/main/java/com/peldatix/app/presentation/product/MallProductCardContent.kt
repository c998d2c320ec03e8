/*
 * Draws the detail card for one selected mall product and handles its close, View, Add to Bag and
 * Buy Now actions. The class holds the product plus Compose state owned by its caller. Its
 * ColumnScope invoke draws a bordered box holding the name, a price converted with the selected
 * country's exchange rate, and the action buttons. Guest adds go through CartRepository in a
 * coroutine and raise shoppingBagCount only on success. Other users' adds go to the native surface
 * view held in nativeMallViewRef. Closing, viewing and a non-guest add each end by writing null to
 * selectedProduct.
 */
package com.peldatix.app.presentation.product

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.domain.repository.CartRepository
import com.peldatix.app.presentation.product.mall3d.PeldatixNativeMallSurfaceView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * All MutableState parameters are shared with the caller. This card reads isArabicLanguage and
 * selectedCountry, and writes selectedProduct, shoppingBagCount and nothing else, so those writes
 * reach every other place that reads the same state. isGuestUser is a plain Boolean, so a change
 * to it only takes effect when a new instance is built.
 */
class MallProductCardContent(
    private val product: MallProduct,
    private val selectedProduct: MutableState<MallProduct?>,
    private val isArabicLanguage: MutableState<Boolean>,
    private val selectedCountry: MutableState<MallCountryConfig>,
    private val context: Context,
    private val isGuestUser: Boolean,
    private val coroutineScope: CoroutineScope,
    private val cartRepository: CartRepository,
    private val shoppingBagCount: MutableIntState,
    private val nativeMallViewRef: MutableState<PeldatixNativeMallSurfaceView?>
) {
    /**
     * Declared as a member extension on ColumnScope, so it can only be called where a Column's
     * scope is the receiver. It adds the whole info box as one child of that Column. Reading
     * isArabicLanguage and selectedCountry during composition makes the labels and the price
     * recompose when either changes.
     */
    @Composable
    operator fun ColumnScope.invoke() {

            // Info Box
            Column(
                modifier = Modifier
                    .border(1.5.dp, Color(0xFF2563EB).copy(alpha = 0.4f), RoundedCornerShape(24.dp))
                    .padding(22.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // Title and Metadata Row
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        Text(product.name, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        // This subtitle is fixed text with both languages in one string and does
                        // not switch with isArabicLanguage.
                        Text("أحدث تشكيلة راقية • EXCLUSIVE LUXURY ORIGINAL", color = Color(0xFF2563EB), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                    // Closing does nothing but write null to selectedProduct. It touches neither
                    // the cart nor the native view.
                    IconButton(
                        onClick = { selectedProduct.value = null },
                        modifier = Modifier.background(Color.White.copy(alpha = 0.1f), CircleShape)
                    ) { Icon(Icons.Filled.Clear, "Close", tint = Color.White) }
                }

                HorizontalDivider(color = Color.White.copy(alpha = 0.1f))

                // Price and actions
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Exclusive price
                    Column {
                        Text(if (isArabicLanguage.value) "السعر الحصري" else "Exclusive Price", color = Color.White.copy(alpha = 0.6f), fontSize = 11.sp)
                        // The price is multiplied by the selected country's rate at each
                        // composition. For example, a price of 120.0 with an exchangeRate of 3.75
                        // gives 450.0.
                        val localPrice = product.price * selectedCountry.value.exchangeRate
                        // The "%,.0f" pattern drops decimals by rounding and adds grouping
                        // separators taken from the default locale, so 1234.5 becomes "1,235" in
                        // an English locale. Arabic puts the currency symbol after the number with
                        // a space, and English puts it directly before it.
                        val priceFormatted = if (isArabicLanguage.value) "${String.format("%,.0f",localPrice)} ${selectedCountry.value.currencySymbol}" else "${selectedCountry.value.currencySymbol}${String.format("%,.0f",localPrice)}"
                        Text(priceFormatted, color = Color(0xFF2563EB), fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
                        

                    }

                    // Action Buttons (View, Add to Bag & Buy)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Opens the product page for product.id with an ACTION_VIEW intent through
                        // the given context, then clears the selection.
                        OutlinedButton(
                            onClick = {
                                val uri = Uri.parse("https://shop.example/products/${product.id}")
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                context.startActivity(intent)
                                selectedProduct.value = null
                            },
                            modifier = Modifier.height(44.dp),
                            shape = RoundedCornerShape(50),
                            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.3f))
                        ) {
                            Text(if (isArabicLanguage.value) "عرض" else "View", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                        }

                        // Which path runs is decided by isGuestUser when the click happens. The
                        // guest path leaves the card open, and the other path closes it.
                        Button(
                            onClick = {
                                if (isGuestUser) {
                                    // Guests add straight to the repository. The badge count and
                                    // toast follow only when addToCart returns without throwing.
                                    // Any failure shows an error toast instead, and the card
                                    // stays open on this path.
                                    coroutineScope.launch {
                                        try {
                                            // When imageLink is empty, the decimal text of
                                            // imageResId is passed as imageUrl. getOrThrow turns a
                                            // failed Result into an exception, so a failure
                                            // reaches the generic catch below rather than falling
                                            // through to the success steps.
                                            cartRepository.addToCart(
                                                productId = product.id,
                                                quantity = 1,
                                                productName = product.name,
                                                imageUrl = product.imageLink.ifEmpty { product.imageResId.toString() }
                                            ).getOrThrow()
                                            // The badge count is raised only here, after a
                                            // successful add. A failed add leaves it unchanged.
                                            shoppingBagCount.intValue++
                                            android.widget.Toast.makeText(context, if (isArabicLanguage.value) "تمت الإضافة للحقيبة" else "Added to Bag", android.widget.Toast.LENGTH_SHORT).show()
                                        } catch (e: CancellationException) {
                                            // CancellationException is caught first and rethrown
                                            // so that cancelling coroutineScope ends the coroutine
                                            // as cancelled. Without this, the generic Exception
                                            // catch would swallow it and show the error toast.
                                            throw e
                                        } catch (_: Exception) {
                                            android.widget.Toast.makeText(context, if (isArabicLanguage.value) "تعذرت الإضافة إلى الحقيبة" else "Could not add to Bag", android.widget.Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                } else {
                                    // Non-guest adds skip CartRepository. The three values are
                                    // derived from the product by MallMeshUtils and handed to the
                                    // native view.
                                    val meshModelId = MallMeshUtils.productIdToModelId(product)
                                    val productScriptName = MallMeshUtils.productIdToPrefabName(product)
                                    val modelUrl = MallMeshUtils.getMallModelDownloadUrl(product)
                                    // If no native view is held, the safe call skips the add
                                    // silently, but the selection is still cleared on the next
                                    // line. shoppingBagCount is not changed on this path.
                                    nativeMallViewRef.value?.addToCartAR(
                                        meshModelId = meshModelId,
                                        productScriptName = productScriptName,
                                        modelUrl = modelUrl
                                    )
                                    // Clearing the selection here closes the card as soon as the
                                    // add is handed off, without waiting for any result from the
                                    // native view.
                                    selectedProduct.value = null
                                }
                            },
                            modifier = Modifier.height(44.dp),
                            shape = RoundedCornerShape(50),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1E293B))
                        ) {
                            // The Arabic label differs in wording from the English one, although
                            // both run the same click handler.
                            Text(if (isArabicLanguage.value) "أضف إلى الحقيبة ثلاثية الأبعاد" else "Add to Bag", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                        }

                        // Buy Now runs exactly the same steps as Add to Bag on both paths: the
                        // same repository call, badge increment and toasts for guests, and the
                        // same addToCartAR call and selection clear for others. Any change to one
                        // handler has to be made in both.
                        Button(
                            onClick = {
                                if (isGuestUser) {
                                    coroutineScope.launch {
                                        try {
                                            cartRepository.addToCart(
                                                productId = product.id,
                                                quantity = 1,
                                                productName = product.name,
                                                imageUrl = product.imageLink.ifEmpty { product.imageResId.toString() }
                                            ).getOrThrow()
                                            shoppingBagCount.intValue++
                                            android.widget.Toast.makeText(context, if (isArabicLanguage.value) "تمت الإضافة للحقيبة" else "Added to Bag", android.widget.Toast.LENGTH_SHORT).show()
                                        } catch (e: CancellationException) {
                                            // As in the Add to Bag handler, cancellation is
                                            // rethrown before the generic catch so that it is not
                                            // reported as a failed add.
                                            throw e
                                        } catch (_: Exception) {
                                            android.widget.Toast.makeText(context, if (isArabicLanguage.value) "تعذرت الإضافة إلى الحقيبة" else "Could not add to Bag", android.widget.Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                } else {
                                    val meshModelId = MallMeshUtils.productIdToModelId(product)
                                    val productScriptName = MallMeshUtils.productIdToPrefabName(product)
                                    val modelUrl = MallMeshUtils.getMallModelDownloadUrl(product)
                                    nativeMallViewRef.value?.addToCartAR(
                                        meshModelId = meshModelId,
                                        productScriptName = productScriptName,
                                        modelUrl = modelUrl
                                    )
                                    // On the non-guest path the card closes whether or not a
                                    // native view was present.
                                    selectedProduct.value = null
                                }
                            },
                            modifier = Modifier.height(44.dp),
                            shape = RoundedCornerShape(50),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB), contentColor = Color.White)
                        ) {
                            // Only this button sets contentColor at the button level, so the label
                            // takes white from the button colors instead of from the Text call.
                            Text(if (isArabicLanguage.value) "اشتر الآن" else "Buy Now", fontWeight = FontWeight.Bold, fontSize = 11.sp)
                        }
                    }
                }
            }
    }
}
