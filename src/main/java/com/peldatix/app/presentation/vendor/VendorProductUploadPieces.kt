/*
 * Building blocks for the product upload wizard: click handlers written as function classes, the
 * face of a category card, a shipping-class label, the body of the colour dialog, and the body of
 * the image editor. The editor does not keep the rotation, zoom, offsets, ratio or busy flag
 * itself. It gets them from its caller and reports changes through callbacks. It remembers only
 * the laid-out size of its preview. On confirm, that size and the current edit values go to
 * drawImageEdits. It redraws the compressed image so that the saved file matches what the preview
 * showed.
 */
package com.peldatix.app.presentation.vendor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.peldatix.app.core.util.ImageProcessingUtil
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Camera shortcut of a colour's photo section: asks for a photo tied to that colour. */
internal class LaunchCameraClick(
    private val onLaunchCameraForColor: (String) -> Unit,
    private val existingColor: ColorSwatchItem,
) : () -> Unit {
    /**
     * Only the colour's id is handed on, so the receiver must find the colour by that id.
     */
    override fun invoke() = onLaunchCameraForColor(existingColor.id)
}

/** Tap on a category card of step 1. */
internal class CategoryClickAction(
    private val onSelectCategory: (StudioCategory) -> Unit,
    private val category: StudioCategory,
) : () -> Unit {
    override fun invoke() = onSelectCategory(category)
}

/** Face of a category card: emoji, name and the number of subcategories. */
internal class CategoryCardContent(
    private val isSelected: Boolean,
    private val category: StudioCategory,
    private val isRtl: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            Modifier.padding(10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(category.iconEmoji, fontSize = 28.sp)
            Spacer(Modifier.height(6.dp))
            // The name is bold on the selected card and semibold on the others; the language
            // follows isRtl.
            Text(
                if (isRtl) category.nameAr else category.nameEn,
                color = StudioTextPrimary,
                fontSize = 12.5.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            Text(
                if (isRtl) "${category.subcategories.size} أقسام" else "${category.subcategories.size} subcategories",
                color = StudioTextSecondary,
                fontSize = 10.sp,
            )
        }
    }
}

/** Label of a shipping-class chip; [labels] holds the Arabic and the English name. */
@Composable
internal fun ShippingClassLabel(isRtl: Boolean, labels: Pair<String, String>) {
    // first is shown in right-to-left layouts and second otherwise.
    Text(if (isRtl) labels.first else labels.second, fontSize = 11.5.sp)
}

/** Body of the colour dialog: preset palette, hex and names, the colour's photos, save/cancel. */
@Composable
internal fun ColorManagementDialogContent(
    isRtl: Boolean,
    onDismiss: () -> Unit,
    existingColor: ColorSwatchItem?,
    hexValue: MutableState<String>,
    nameAr: MutableState<String>,
    nameEn: MutableState<String>,
    colorImages: SnapshotStateList<Uri>,
    onLaunchCameraForColor: ((String) -> Unit)?,
    colorMultiPicker: ManagedActivityResultLauncher<String, List<Uri>>,
    onSaveColor: (ColorSwatchItem) -> Unit,
) {
    // Rebuilt on every recomposition from the text fields. A new colour takes the hex currently
    // typed as its id, so its id changes while the hex is edited. An existing colour keeps its own
    // id.
    val current = ColorSwatchItem(hexValue.value, nameAr.value, nameEn.value, id = existingColor?.id ?: hexValue.value)
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            if (isRtl) "إدارة اللون" else "Manage Color",
            color = StudioTextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold,
        )
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A palette hex that android.graphics.Color.parseColor rejects is drawn as black
            // instead of throwing. The thicker border marks an exact string match with the typed
            // hex, so a hex that differs only in letter case is not highlighted.
            items(ProductStudioDefaults.PRESET_PALETTES) { palette ->
                Box(
                    Modifier
                        .size(30.dp)
                        .clip(CircleShape)
                        .background(runCatching { Color(android.graphics.Color.parseColor(palette.hex)) }.getOrDefault(Color.Black))
                        .border(if (palette.hex == hexValue.value) 2.dp else 1.dp, if (palette.hex == hexValue.value) StudioTextPrimary else StudioBorder, CircleShape)
                        .clickable(onClick = PaletteSelectionAction(palette, hexValue, nameAr, nameEn)),
                )
            }
        }
        // The hex field accepts any text. The only check before saving is that it is not blank.
        OutlinedTextField(hexValue.value, { hexValue.value = it }, Modifier.fillMaxWidth(), label = { Text("HEX") }, singleLine = true)
        OutlinedTextField(nameAr.value, { nameAr.value = it }, Modifier.fillMaxWidth(), label = { Text(if (isRtl) "الاسم بالعربية" else "Arabic name") }, singleLine = true)
        OutlinedTextField(nameEn.value, { nameEn.value = it }, Modifier.fillMaxWidth(), label = { Text(if (isRtl) "الاسم بالإنجليزية" else "English name") }, singleLine = true)
        Box(Modifier.border(1.dp, StudioBorder, RoundedCornerShape(12.dp))) {
            // For a new colour the photo section gets current, so a camera shot started here is
            // tied to the hex typed at that moment.
            ColorImagesSection(colorImages, isRtl, onLaunchCameraForColor, existingColor ?: current, colorMultiPicker)()
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onDismiss) { Text(if (isRtl) "إلغاء" else "Cancel", color = StudioTextSecondary) }
            // Saving copies the existing colour, or current, and replaces its hex, names and
            // images. toList passes a snapshot of the photo list instead of the live list. Save
            // stays disabled until the hex and at least one of the two names are non-blank.
            Button(
                onClick = {
                    onSaveColor(
                        (existingColor ?: current).copy(
                            hex = hexValue.value, nameAr = nameAr.value, nameEn = nameEn.value, images = colorImages.toList(),
                        )
                    )
                },
                enabled = hexValue.value.isNotBlank() && (nameAr.value.isNotBlank() || nameEn.value.isNotBlank()),
                colors = ButtonDefaults.buttonColors(containerColor = StudioTextPrimary),
            ) { Text(if (isRtl) "حفظ اللون" else "Save Color", color = StudioWhite) }
        }
    }
}

/**
 * Body of the image editor: the image as the editor's settings show it, turned, zoomed and moved
 * by the seller and cut to the chosen ratio, with close, reset and confirm. Confirming hands on a
 * compressed copy with those edits (or the original when that fails).
 */
@Composable
internal fun ProductImageEditorContent(
    isRtl: Boolean,
    onClose: () -> Unit,
    onReset: () -> Unit,
    isProcessing: Boolean,
    rotationDegrees: Int,
    scale: Float,
    offsetX: Float,
    offsetY: Float,
    selectedRatio: CropAspectRatio,
    imageUri: Uri,
    errorMessage: String?,
    coroutineScope: CoroutineScope,
    context: Context,
    onConfirmCrop: (Uri) -> Unit,
    onRotate: () -> Unit,
    onRatioChange: (CropAspectRatio) -> Unit,
    onTransform: (Float, Float, Float) -> Unit,
    onProcessingChange: (Boolean) -> Unit,
) {
    // Pixel size of the laid-out preview, 0×0 before the first layout. drawImageEdits uses it to
    // turn preview pixels into bitmap pixels.
    var frame by remember { mutableStateOf(IntSize.Zero) }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onClose) { Text(if (isRtl) "إغلاق" else "Close", color = Color.White) }
            Spacer(Modifier.weight(1f))
            Text(if (isRtl) selectedRatio.labelAr else selectedRatio.labelEn, color = Color.White, fontSize = 12.sp)
            Spacer(Modifier.weight(1f))
            TextButton(onClick = onReset) { Text(if (isRtl) "إعادة ضبط" else "Reset", color = LuxGold) }
        }
        Box(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(12.dp))
                .pointerInput(Unit) { detectTransformGestures { _, pan, zoom, _ -> onTransform(pan.x, pan.y, zoom) } },
            contentAlignment = Alignment.Center,
        ) {
            // onSizeChanged sits before graphicsLayer, so frame records the untransformed box. Its
            // aspect ratio comes from selectedRatio, and with a null ratio the height follows the
            // image. clipToBounds keeps the turned and zoomed drawing inside that box, which is
            // the region drawImageEdits reproduces.
            AsyncImage(
                model = imageUri,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .then(selectedRatio.ratio?.let { Modifier.aspectRatio(it) } ?: Modifier)
                    .onSizeChanged { frame = it }
                    .clipToBounds()
                    .graphicsLayer(rotationZ = rotationDegrees.toFloat(), scaleX = scale, scaleY = scale, translationX = offsetX, translationY = offsetY),
            )
            // The spinner is drawn over the image while a confirm is running.
            if (isProcessing) CircularProgressIndicator(color = LuxGold)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onRotate) { Text("⟳ 90°", color = Color.White) }
            LazyRow {
                items(CropAspectRatio.entries) { r ->
                    TextButton(onClick = { onRatioChange(r) }) {
                        Text(if (isRtl) r.labelAr else r.labelEn, color = if (r == selectedRatio) LuxGold else Color.White, fontSize = 12.sp)
                    }
                }
            }
        }
        // errorMessage is shown under the controls only when it is non-null.
        errorMessage?.let { Text(it, color = LuxRed, fontSize = 12.sp) }
        OutlinedButton(
            onClick = {
                onProcessingChange(true)
                coroutineScope.launch {
                    // The edit values and frame are read when the click happens. mapCatching turns
                    // a failure while drawing into a failed result. In that case, or if
                    // compression fails, onConfirmCrop gets the untouched imageUri and the edits
                    // are lost. The busy flag is cleared before onConfirmCrop runs.
                    val result = ImageProcessingUtil.processAndCompressImage(context, imageUri, "cover_crop")
                        .mapCatching { (file, _) -> drawImageEdits(file, frame, rotationDegrees, scale, offsetX, offsetY) }
                    onProcessingChange(false)
                    onConfirmCrop(result.getOrNull() ?: imageUri)
                }
            },
            enabled = !isProcessing,
            modifier = Modifier.fillMaxWidth(),
            border = BorderStroke(1.dp, LuxGold),
        ) { CropRotateLabel(isRtl) }
    }
}

/**
 * Draws the compressed image into a picture of the preview frame's shape as the frame shows it
 * (filling it, then zoomed, turned and moved), and writes that over the file.
 */
private suspend fun drawImageEdits(file: File, frame: IntSize, rotation: Int, scale: Float, offsetX: Float, offsetY: Float): Uri =
    withContext(Dispatchers.IO) {
        // If the file cannot be decoded, src is null and reading its width throws. mapCatching in
        // the editor then reports a failure.
        val src = BitmapFactory.decodeFile(file.path)
        // Before the first layout the frame is 0×0, so nothing is redrawn and the compressed file
        // is returned as it is.
        if (frame.width > 0 && frame.height > 0) {
            // k is bitmap pixels per preview pixel, measured by width. Example: a 2000×1500 bitmap
            // in a 1000×1000 frame gives k = 2.
            val k = src.width.toFloat() / frame.width
            // The output keeps the bitmap's width, and its height follows the frame's proportions;
            // in the example that is 2000×2000.
            val out = Bitmap.createBitmap(src.width, (frame.height * k).toInt(), Bitmap.Config.ARGB_8888)
            // Matches ContentScale.Crop, then applies the zoom, in output pixels. Example:
            // max(1000/2000, 1000/1500) ≈ 0.667, × scale 1 × k 2 ≈ 1.333, so the 2000×1500 bitmap
            // becomes about 2667×2000 and covers the 2000×2000 output.
            val fill = maxOf(frame.width.toFloat() / src.width, frame.height.toFloat() / src.height) * scale * k
            // The steps run in graphicsLayer's order: centre the bitmap on the origin, scale,
            // rotate about its centre, then move it to the output centre. The offsets are
            // multiplied by k because the preview moved in screen pixels.
            val matrix = Matrix().apply {
                postTranslate(-src.width / 2f, -src.height / 2f)
                postScale(fill, fill)
                postRotate(rotation.toFloat())
                postTranslate(out.width / 2f + offsetX * k, out.height / 2f + offsetY * k)
            }
            // FILTER_BITMAP_FLAG smooths the pixels when the bitmap is scaled or rotated.
            Canvas(out).drawBitmap(src, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
            // Writes over the same compressed file, so the Uri returned below points to the edited
            // picture.
            FileOutputStream(file).use { out.compress(Bitmap.CompressFormat.JPEG, ImageProcessingUtil.JPEG_QUALITY, it) }
        }
        Uri.fromFile(file)
    }
