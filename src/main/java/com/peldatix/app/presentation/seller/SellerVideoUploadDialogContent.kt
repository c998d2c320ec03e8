package com.peldatix.app.presentation.seller

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The upload dialog's form: the video and its preview, the tagged product, the title and the upload. */
@Composable
fun ColumnScope.SellerVideoUploadDialogContent(
    onDismiss: () -> Unit,
    isRtl: Boolean,
    isUploading: MutableState<Boolean>,
    selectedVideoUri: MutableState<Uri?>,
    videoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    isPreviewPlaying: MutableState<Boolean>,
    videoThumbnailBitmap: MutableState<Bitmap?>,
    videoDurationSec: MutableState<Int>,
    videoFileSizeMb: MutableState<String>,
    videoFileName: MutableState<String>,
    selectedProduct: MutableState<SellerProductItem?>,
    showProductDropdown: MutableState<Boolean>,
    products: List<SellerProductItem>,
    videoTitle: MutableState<String>,
    uploadStatusMessage: MutableState<String>,
    uploadProgressPercent: MutableState<Int>,
    uploadProgress: MutableState<Float>,
    errorMessage: MutableState<String?>,
    coroutineScope: CoroutineScope,
    context: Context,
    jwtToken: String?,
    userId: Long,
    onUploadSuccess: (SellerVideoItem) -> Unit
) {
    Column(
        Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Row {
            Text(if (isRtl) "رفع فيديو منتج" else "Upload product video", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            TextButton(onClick = onDismiss, enabled = !isUploading.value) { Text(if (isRtl) "إغلاق" else "Close") }
        }
        val uri = selectedVideoUri.value
        Box(Modifier.fillMaxWidth().height(200.dp).clickable { isPreviewPlaying.value = !isPreviewPlaying.value }) {
            val thumbnail = videoThumbnailBitmap.value
            if (uri != null && isPreviewPlaying.value) VideoPlayerPreview(uri, Modifier.fillMaxWidth().height(200.dp))
            else if (thumbnail != null) Image(thumbnail.asImageBitmap(), null, Modifier.fillMaxWidth().height(200.dp), contentScale = ContentScale.Crop)
        }
        if (uri != null) {
            Text("${videoFileName.value} • ${videoFileSizeMb.value} • ${formatDuration(videoDurationSec.value)}", color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
        }
        OutlinedButton(
            onClick = { videoPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)) },
            enabled = !isUploading.value
        ) { Text(if (uri == null) (if (isRtl) "اختيار فيديو" else "Choose video") else (if (isRtl) "تغيير الفيديو" else "Change video")) }
        Box {
            OutlinedButton(onClick = { showProductDropdown.value = true }, enabled = !isUploading.value) {
                Text(selectedProduct.value?.name ?: (if (isRtl) "اختر المنتج" else "Choose the product"))
            }
            DropdownMenu(expanded = showProductDropdown.value, onDismissRequest = { showProductDropdown.value = false }) {
                products.forEach { product ->
                    DropdownMenuItem(text = { Text(product.name) }, onClick = {
                        selectedProduct.value = product
                        showProductDropdown.value = false
                    })
                }
            }
        }
        OutlinedTextField(
            value = videoTitle.value,
            onValueChange = { videoTitle.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(if (isRtl) "عنوان الفيديو" else "Video title") },
            enabled = !isUploading.value,
            singleLine = true
        )
        if (isUploading.value) {
            LinearProgressIndicator(progress = { uploadProgress.value }, modifier = Modifier.fillMaxWidth(), color = SkyPrimary)
            Text(uploadStatusMessage.value, color = Color.White, fontSize = 12.sp)
        }
        errorMessage.value?.let { Text(it, color = DangerRed, fontSize = 12.sp) }
    }
    Button(
        onClick = UploadStarter(
            isRtl, coroutineScope, selectedVideoUri, selectedProduct, isUploading, errorMessage, uploadProgress,
            uploadProgressPercent, uploadStatusMessage, context, jwtToken ?: "", userId, videoTitle, videoThumbnailBitmap,
            onUploadSuccess
        ),
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        enabled = !isUploading.value && selectedVideoUri.value != null && selectedProduct.value != null,
        colors = ButtonDefaults.buttonColors(containerColor = SkyPrimary),
        content = { UploadButtonContent(isRtl, isUploading, uploadProgressPercent)(this) }
    )
}

/** Reports the upload's progress on the main thread. */
class UploadProgressHandler(
    private val coroutineScope: CoroutineScope,
    private val uploadProgress: MutableState<Float>,
    private val uploadProgressPercent: MutableState<Int>,
    private val uploadStatusMessage: MutableState<String>
) : (Float, Int, String) -> Unit {
    override fun invoke(progress: Float, percent: Int, message: String) {
        coroutineScope.launch(Dispatchers.Main) {
            uploadProgress.value = progress
            uploadProgressPercent.value = percent
            uploadStatusMessage.value = message
        }
    }
}

/** Ends the upload on the main thread, says so, and hands the new video on. */
class UploadResultHandler(
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val isRtl: Boolean,
    private val onUploadSuccess: (SellerVideoItem) -> Unit,
    private val isUploading: MutableState<Boolean>
) : (SellerVideoItem) -> Unit {
    override fun invoke(video: SellerVideoItem) {
        coroutineScope.launch(Dispatchers.Main) {
            isUploading.value = false
            Toast.makeText(context, if (isRtl) "تم رفع الفيديو بنجاح" else "Video uploaded", Toast.LENGTH_SHORT).show()
            onUploadSuccess(video)
        }
    }
}
