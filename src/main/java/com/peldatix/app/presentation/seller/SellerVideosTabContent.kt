package com.peldatix.app.presentation.seller

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/** The seller's product videos with their figures, and the upload of a new one. */
@Composable
fun SellerVideosTabContent(
    videos: List<SellerVideoItem>,
    products: List<SellerProductItem>,
    jwtToken: String,
    userId: Long,
    isRtl: Boolean,
    onVideosChange: (SellerVideoItem) -> Unit
) {
    val showUploadDialog = remember { mutableStateOf(false) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(if (isRtl) "فيديوهات المنتجات (${videos.size})" else "Product videos (${videos.size})", color = TextBlack, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Button(onClick = { showUploadDialog.value = true }, colors = ButtonDefaults.buttonColors(containerColor = SkyPrimary)) {
                    Text(if (isRtl) "رفع فيديو" else "Upload", fontSize = 12.sp)
                }
            }
        }
        items(videos, key = { it.id }) { video ->
            Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = CardWhite, border = BorderStroke(1.dp, CardBorderLight)) {
                Row(Modifier.padding(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    AsyncImage(video.thumbnailUrl, null, Modifier.size(64.dp), contentScale = ContentScale.Crop)
                    Column(Modifier.weight(1f)) {
                        Text(video.title, color = TextBlack, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        video.taggedProductName?.let { Text(it, color = SkyPrimary, fontSize = 12.sp) }
                        Text("👁 ${video.viewsCount}  ♥ ${video.likesCount}  🛍 ${video.productClicks} • ${video.status}", color = TextMuted, fontSize = 11.sp)
                    }
                }
            }
        }
    }
    if (showUploadDialog.value) {
        SellerVideoUploadDialog(
            products = products,
            jwtToken = jwtToken,
            userId = userId,
            isRtl = isRtl,
            onDismiss = { showUploadDialog.value = false },
            onUploadSuccess = {
                showUploadDialog.value = false
                onVideosChange(it)
            }
        )
    }
}
