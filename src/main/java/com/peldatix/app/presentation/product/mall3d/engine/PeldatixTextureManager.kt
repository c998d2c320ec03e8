package com.peldatix.app.presentation.product.mall3d.engine

import android.content.Context
import android.graphics.BitmapFactory
import android.opengl.GLES30
import android.opengl.GLUtils
import com.peldatix.app.presentation.product.mall3d.resource.PeldatixHdResourceManager
import java.io.File

/**
 * GL textures of the Ultra HD pack that PeldatixHdResourceManager installs, by short name. A name
 * whose file isn't installed gives 0 (no texture). Runs on the GL thread.
 */
class PeldatixTextureManager(private val context: Context) {
    private val files = mapOf(
        "marble" to "marble_carrara.png", "dome" to "skylight_dome.png",
        "rolex" to "boutique_rolex.png", "chanel" to "boutique_chanel.png",
        "perfumes" to "boutique_perfumes.png", "bugatti" to "boutique_bugatti.png",
        "thobe" to "thobe_fabric.png", "abaya" to "abaya_fabric.png", "face" to "vip_face.png"
    )
    private val textures = HashMap<String, Int>()

    /** Forgets textures of a lost GL context; they load again on first use. */
    fun initGL() = textures.clear()

    fun getTextureId(name: String): Int = textures.getOrPut(name) { load(files[name]) }

    /** Drops the loaded textures so newly installed files are read. */
    fun reloadTextures() {
        textures.values.filter { it != 0 }.forEach { GLES30.glDeleteTextures(1, intArrayOf(it), 0) }
        textures.clear()
    }

    private fun load(fileName: String?): Int {
        val file = fileName?.let { File(PeldatixHdResourceManager.getHdAssetDir(context), it) } ?: return 0
        val bitmap = if (file.exists()) BitmapFactory.decodeFile(file.path) else null
        bitmap ?: return 0
        val ids = IntArray(1)
        GLES30.glGenTextures(1, ids, 0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, ids[0])
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_REPEAT)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_REPEAT)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR_MIPMAP_LINEAR)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR)
        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D)
        bitmap.recycle()
        return ids[0]
    }
}
