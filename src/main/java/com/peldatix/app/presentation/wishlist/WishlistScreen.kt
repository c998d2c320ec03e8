/*
 * Draws the wishlist from the view model's uiState flow. One `when` picks exactly one of four
 * views: a spinner, an error with retry, an empty-list text, or the product list. Each row sends
 * its product id either outward through onProductClick or back into the view model through
 * toggleWishlist. Screen texts switch between Arabic and English by a language check made when the
 * screen enters composition.
 */
package com.peldatix.app.presentation.wishlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.core.utils.ImageUtils
import com.peldatix.app.domain.model.localizedName

/** The saved products; a tap opens one, the heart takes it off the wishlist. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WishlistScreen(
    viewModel: WishlistViewModel = hiltViewModel(),
    onBack: () -> Unit,
    onProductClick: (Long) -> Unit
) {
    // Each new value on the StateFlow recomposes the screen with it.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Because the check is remembered without keys, a language change while the screen stays
    // composed does not switch its texts.
    val isAr = remember { LocalizationManager.isArabic(context) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isAr) "المفضلة" else "Wishlist") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } }
            )
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            // Branches are tried in order and the first match wins. Loading with products already
            // present shows the list. Loading with an empty list shows the spinner even if an
            // error is also set. An error with products hides the list.
            when {
                uiState.isLoading && uiState.products.isEmpty() -> CircularProgressIndicator()
                uiState.error != null -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // uiState is a delegated property, so the null check above does not smart-cast
                    // here; orEmpty only satisfies the type.
                    Text(uiState.error.orEmpty(), color = Color.Red)
                    // Retry asks the view model to refresh; the screen changes only when uiState
                    // does.
                    Button(onClick = { viewModel.refresh() }) { Text(if (isAr) "إعادة المحاولة" else "Retry") }
                }
                // Reached only when nothing is loading into an empty list and no error is set.
                uiState.products.isEmpty() -> Text(if (isAr) "قائمة المفضلة فارغة" else "Your wishlist is empty")
                else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Rows are keyed by product id, so ids must be unique in the list, as
                    // lazy-list keys may not repeat.
                    items(uiState.products, key = { it.id }) { product ->
                        Row(
                            Modifier.fillMaxWidth().clickable { onProductClick(product.id) },
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The image is cropped to fill a 72dp square with rounded corners.
                            AsyncImage(
                                model = ImageUtils.formatImageUrl(product.primaryImageUrl),
                                contentDescription = product.localizedName,
                                modifier = Modifier.size(72.dp).clip(RoundedCornerShape(12.dp)),
                                contentScale = ContentScale.Crop
                            )
                            // weight(1f) gives the text column whatever width the image and the
                            // heart leave, so the heart is never pushed off the row.
                            Column(Modifier.weight(1f)) {
                                Text(product.localizedName, fontWeight = FontWeight.Bold, maxLines = 2)
                                // Without a price no line is drawn. Otherwise the price has two
                                // decimals in the default locale and no currency sign, e.g. 12.5
                                // shows as "12.50".
                                product.price?.let { Text("%.2f".format(it), color = Color(0xFFFE2C55)) }
                            }
                            // The heart calls toggleWishlist rather than a removal. The row stays
                            // until a new uiState leaves the product out.
                            IconButton(onClick = { viewModel.toggleWishlist(product.id) }) {
                                // This content description is fixed English in both languages.
                                Icon(Icons.Default.Favorite, contentDescription = "Remove", tint = Color(0xFFFE2C55))
                            }
                        }
                    }
                }
            }
        }
    }
}
