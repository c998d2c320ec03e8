package com.peldatix.app.presentation.seller

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Being an extension on ColumnScope, this can only be called from inside a Column scope, yet the
 * body still wraps everything in its own padded Column.
 */
@Composable
fun ColumnScope.CustomImageUrlsContent(
    isRtl: Boolean,
    coverUrlInput: MutableState<String>,
    coverPickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    logoUrlInput: MutableState<String>,
    logoPickerLauncher: ManagedActivityResultLauncher<String, Uri?>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Text comes only from isRtl, with no other locale lookup, so each label has exactly two
        // variants.
        Text(
            text = if (isRtl) "تخصيص روابط الصور المباشرة (اختياري)" else "Custom Image URLs (Optional)",
            color = TextBlack,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = if (isRtl) "رابط صورة الغلاف (Cover URL)" else "Store Cover URL",
            color = TextMuted,
            fontSize = 12.sp
        )
        // The field is controlled: it shows coverUrlInput and each edit writes back to it, so
        // dropping onValueChange would freeze the text.
        OutlinedTextField(
            value = coverUrlInput.value,
            onValueChange = { coverUrlInput.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = {
                Text(
                    text = "https://images.unsplash.com/...",
                    fontSize = 11.sp
                )
            },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = SkyPrimary
            ),
            trailingIcon = {
                IconButton(onClick = { coverPickerLauncher.launch("image/*") }) {
                    // The emoji is the button's only content; tapping it requests any image MIME
                    // type.
                    Text("🖼️")
                }
            }
        )
        Text(
            text = if (isRtl) "رابط شعار المتجر (Logo / Avatar URL)" else "Store Logo URL",
            color = TextMuted,
            fontSize = 12.sp
        )
        // The logo field reuses the cover field's setup but is bound to separate state and a
        // separate launcher, so neither affects the other.
        OutlinedTextField(
            value = logoUrlInput.value,
            onValueChange = { logoUrlInput.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = {
                Text(
                    text = "https://images.unsplash.com/...",
                    fontSize = 11.sp
                )
            },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = SkyPrimary
            ),
            trailingIcon = {
                IconButton(onClick = { logoPickerLauncher.launch("image/*") }) {
                    Text("🖼️")
                }
            }
        )
    }
}
