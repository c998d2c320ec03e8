/*
 * Reads the product's AR parameters from the launching intent and first hands the GLB model to
 * Scene Viewer in AR-only mode. If that launch succeeds, the activity finishes at once. If no GLB
 * URL is given, or no ARCore app can handle the intent, it shows an in-app Compose preview
 * instead, and the preview's close callback finishes the activity.
 */
package com.peldatix.app.presentation.product

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme

class ARPlacementActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val glbUrl = intent.getStringExtra("glbUrl") ?: ""
        val usdzUrl = intent.getStringExtra("usdzUrl") ?: ""
        // A missing extra, or one stored as a non-Double type, yields 1.0. The result is then
        // narrowed to Float.
        val scaleFactor = intent.getDoubleExtra("scaleFactor", 1.0).toFloat()
        val dimensions = intent.getStringExtra("dimensions") ?: "80cm x 120cm"
        val lightingPreset = intent.getStringExtra("lightingPreset") ?: "default"
        val animationMetadata = intent.getStringExtra("animationMetadata") ?: ""
        val compressionMetadata = intent.getStringExtra("compressionMetadata") ?: ""
        val productName = intent.getStringExtra("productName") ?: "Product"

        // Attempt Android Scene Viewer Intent if a GLB URL is given
        if (glbUrl.isNotEmpty()) {
            try {
                // This local val shadows the activity's own intent property inside the try block.
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    val uri = Uri.parse("https://arvr.google.com/scene-viewer/1.0").buildUpon()
                        .appendQueryParameter("file", glbUrl)
                        .appendQueryParameter("mode", "ar_only")
                        .appendQueryParameter("title", productName)
                        .build()
                    data = uri
                    // setPackage limits resolution to the ARCore package. Devices without it throw
                    // ActivityNotFoundException and fall through to the local preview.
                    setPackage("com.google.ar.core")
                }
                startActivity(intent)
                // The return stops setContent from running once Scene Viewer has taken over.
                finish()
                return
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "ARCore not found. Launching local spatial preview...", Toast.LENGTH_SHORT).show()
            }
        }

        setContent {
            MaterialTheme {
                ARPreviewScreen(
                    glbUrl = glbUrl,
                    scaleFactor = scaleFactor,
                    dimensions = dimensions,
                    lightingPreset = lightingPreset,
                    productName = productName,
                    onClose = { finish() }
                )
            }
        }
    }
}
