package com.peldatix.app.vendor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Picture files to pick, and a wait for work that posts back to the main thread. */
object Photos {
    fun file(context: Context, name: String): Uri {
        val file = File(context.cacheDir, "$name-${System.nanoTime()}.png")
        file.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Runs [block] on the IO dispatcher while the main looper runs, until it ends. */
    fun <T> onIo(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        idleUntil { job.isCompleted }
        return runBlocking { job.await() }
    }

    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(20)
        }
    }
}
