package com.peldatix.app.start

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.onRoot
import com.peldatix.app.testing.StartApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host's part of starting the app (not a test; run it by name, see README): starts
 * MainActivity with the deep link of -Dlink= and the extras of -Dextras=key=value,key=value,
 * lets the screen settle for -Dsettle= ms, and leaves what a person would see in target/:
 * start.png (the window, drawn by Robolectric's native graphics) and start.txt (its text).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1800dp") // a tall window: the feed's categories and first products
class StartRunner {
    private val extras = System.getProperty("extras").orEmpty().split(',').filter { '=' in it }
        .associate { it.substringBefore('=') to (it.substringAfter('=').toBooleanStrictOrNull() ?: it.substringAfter('=')) }

    @get:Rule
    val app = StartApp.rule(System.getProperty("link")?.ifBlank { null }, extras, System.getProperty("lang") ?: "en")

    @Test
    fun start() {
        StartApp.settle(app, System.getProperty("settle")?.toLongOrNull() ?: 8_000)
        val root = app.onRoot(useUnmergedTree = true)
        File("target").mkdirs()
        File("target/start.txt").writeText(StartApp.texts(root.fetchSemanticsNode()).joinToString("\n") + "\n")
        val window = app.activity.window.decorView
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
