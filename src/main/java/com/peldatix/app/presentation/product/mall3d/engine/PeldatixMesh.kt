/*
 * Builds simple shapes on the CPU as interleaved float vertices and 16-bit indices, then draws
 * them with PeldatixShader. The factory functions fill a private Builder through quad, vertex and
 * tri and hand its arrays to the private constructor. On the first draw those arrays become a
 * vertex buffer and an index buffer. Each draw then sets the matrix, tint and texture uniforms,
 * points the four attributes into the vertex stride and issues one indexed draw. destroy frees the
 * buffers, and a later draw uploads them again; every GL call needs the context current on the
 * calling thread.
 */
package com.peldatix.app.presentation.product.mall3d.engine

import android.opengl.GLES30
import android.opengl.Matrix
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.cos
import kotlin.math.sin

/**
 * An indexed triangle mesh with position, normal, texture coordinate and colour per vertex,
 * centred on its origin. GL buffers are made on the first draw, on the GL thread.
 */
class PeldatixMesh private constructor(private val vertices: FloatArray, private val indices: ShortArray) {
    /**
     * 0 means not uploaded. draw tests vbo alone, since upload sets both ids together.
     */
    private var vbo = 0
    private var ibo = 0
    /**
     * Scratch matrices reused on every draw, so drawing allocates nothing per frame.
     */
    private val mvp = FloatArray(16)
    private val temp = FloatArray(16)

    /** Draws with [color] as a tint over the vertex colours when given, and [textureId] repeated [uvScale] times when not 0. */
    fun draw(
        shader: PeldatixShader, model: FloatArray, viewMatrix: FloatArray, projMatrix: FloatArray,
        color: FloatArray? = null, textureId: Int = 0, uvScale: Float = 1f
    ) {
        // The arrays become GL buffers only here, when a context is current, not when the mesh is
        // built.
        if (vbo == 0) upload()
        // MVP = projection × view × model, built in two steps through temp, because multiplyMM's
        // result must not share storage with its inputs.
        Matrix.multiplyMM(temp, 0, viewMatrix, 0, model, 0)
        Matrix.multiplyMM(mvp, 0, projMatrix, 0, temp, 0)
        GLES30.glUniformMatrix4fv(shader.uMvpLoc, 1, false, mvp, 0)
        // The model matrix is sent on its own so the shader can compute world positions and
        // normals for lighting.
        GLES30.glUniformMatrix4fv(shader.uModelLoc, 1, false, model, 0)
        // The flag is written on every draw because uniforms keep their last value between meshes;
        // without it, a previous mesh's tint would carry over.
        GLES30.glUniform1i(shader.uUseTintLoc, if (color != null) 1 else 0)
        if (color != null) GLES30.glUniform4f(shader.uTintLoc, color[0], color[1], color[2], color[3])
        // A textureId of 0 turns texturing off, again reset per draw.
        GLES30.glUniform1i(shader.uUseTextureLoc, if (textureId != 0) 1 else 0)
        if (textureId != 0) {
            GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)
            // The sampler reads unit 0, the unit activated just above.
            GLES30.glUniform1i(shader.uTextureLoc, 0)
            GLES30.glUniform1f(shader.uUvScaleLoc, uvScale)
        }
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vbo)
        // Offsets are in floats within a 12-float vertex: position 0–2, normal 3–5, uv 6–7, colour
        // 8–11.
        attribute(shader.aPositionLoc, 3, 0)
        attribute(shader.aNormalLoc, 3, 3)
        attribute(shader.aTexCoordLoc, 2, 6)
        attribute(shader.aColorLoc, 4, 8)
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, ibo)
        // This is the index count, not the triangle count: a box has 6 quads × 2 triangles × 3 =
        // 36 indices.
        GLES30.glDrawElements(GLES30.GL_TRIANGLES, indices.size, GLES30.GL_UNSIGNED_SHORT, 0)
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0)
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0)
    }

    fun destroy() {
        // Both buffers are deleted in one call. A mesh that was never uploaded has vbo 0 and makes
        // no GL call.
        if (vbo != 0) GLES30.glDeleteBuffers(2, intArrayOf(vbo, ibo), 0)
        vbo = 0
        ibo = 0
    }

    private fun attribute(location: Int, size: Int, offset: Int) {
        // A location of -1 means the linked program has no such active attribute, so it is skipped
        // rather than enabled.
        if (location < 0) return
        GLES30.glEnableVertexAttribArray(location)
        // Stride and offset are in bytes: 12 floats × 4 = 48 bytes per vertex, with the colour
        // starting at byte 32.
        GLES30.glVertexAttribPointer(location, size, GLES30.GL_FLOAT, false, STRIDE * 4, offset * 4)
    }

    private fun upload() {
        val ids = IntArray(2)
        GLES30.glGenBuffers(2, ids, 0)
        vbo = ids[0]
        ibo = ids[1]
        // A direct buffer in native byte order is what GL can read. The position is reset to 0
        // because put leaves it at the end.
        val vb = ByteBuffer.allocateDirect(vertices.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertices)
        vb.position(0)
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vbo)
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, vertices.size * 4, vb, GLES30.GL_STATIC_DRAW)
        val ib = ByteBuffer.allocateDirect(indices.size * 2).order(ByteOrder.nativeOrder()).asShortBuffer().put(indices)
        ib.position(0)
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, ibo)
        GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, indices.size * 2, ib, GLES30.GL_STATIC_DRAW)
    }

    /** Collects vertices and triangles for the factory functions. */
    private class Builder {
        /**
         * Flat floats, 12 per vertex, in the order position, normal, uv, colour.
         */
        val v = ArrayList<Float>()
        /**
         * Indices are stored as Short and drawn as unsigned short, so a mesh must stay under 65536
         * vertices. toShort keeps the low 16 bits, which GL reads back unsigned.
         */
        val i = ArrayList<Short>()
        /**
         * The index the next vertex will get, used as the base of each new quad or triangle.
         */
        val count get() = v.size / STRIDE
        fun vertex(x: Float, y: Float, z: Float, nx: Float, ny: Float, nz: Float, u: Float, t: Float, c: FloatArray) {
            v.addAll(listOf(x, y, z, nx, ny, nz, u, t, c[0], c[1], c[2], c[3]))
        }
        fun tri(a: Int, b: Int, c: Int) { i.add(a.toShort()); i.add(b.toShort()); i.add(c.toShort()) }
        /** A quad of four corners given counter-clockwise as seen from the side its normal faces. */
        fun quad(p: List<FloatArray>, n: FloatArray, c: FloatArray) {
            // The base index is taken before the four corners are added.
            val s = count
            // Corners get uv (0,0), (1,0), (1,1), (0,1) in order, so the first corner sits at the
            // texture's origin.
            val uv = listOf(0f to 0f, 1f to 0f, 1f to 1f, 0f to 1f)
            p.forEachIndexed { k, q -> vertex(q[0], q[1], q[2], n[0], n[1], n[2], uv[k].first, uv[k].second, c) }
            // Triangles 0-1-2 and 0-2-3 keep the corners' counter-clockwise winding.
            tri(s, s + 1, s + 2); tri(s, s + 2, s + 3)
        }
        fun build() = PeldatixMesh(v.toFloatArray(), i.toShortArray())
    }

    companion object {
        /**
         * Floats per vertex: 3 position + 3 normal + 2 uv + 4 colour.
         */
        private const val STRIDE = 12

        /**
         * Each face has its own four vertices so it gets a flat normal: 24 vertices and 36
         * indices. For example, 2×1×2 puts corners at x and z = ±1 and y = ±0.5.
         */
        fun createBox(width: Float, height: Float, depth: Float, color: FloatArray): PeldatixMesh {
            val x = width / 2; val y = height / 2; val z = depth / 2
            return Builder().apply {
                quad(listOf(floatArrayOf(-x, -y, z), floatArrayOf(x, -y, z), floatArrayOf(x, y, z), floatArrayOf(-x, y, z)), floatArrayOf(0f, 0f, 1f), color)
                quad(listOf(floatArrayOf(x, -y, -z), floatArrayOf(-x, -y, -z), floatArrayOf(-x, y, -z), floatArrayOf(x, y, -z)), floatArrayOf(0f, 0f, -1f), color)
                quad(listOf(floatArrayOf(x, -y, z), floatArrayOf(x, -y, -z), floatArrayOf(x, y, -z), floatArrayOf(x, y, z)), floatArrayOf(1f, 0f, 0f), color)
                quad(listOf(floatArrayOf(-x, -y, -z), floatArrayOf(-x, -y, z), floatArrayOf(-x, y, z), floatArrayOf(-x, y, -z)), floatArrayOf(-1f, 0f, 0f), color)
                quad(listOf(floatArrayOf(-x, y, z), floatArrayOf(x, y, z), floatArrayOf(x, y, -z), floatArrayOf(-x, y, -z)), floatArrayOf(0f, 1f, 0f), color)
                quad(listOf(floatArrayOf(-x, -y, -z), floatArrayOf(x, -y, -z), floatArrayOf(x, -y, z), floatArrayOf(-x, -y, z)), floatArrayOf(0f, -1f, 0f), color)
            }.build()
        }

        /**
         * Each segment adds a side quad with its normal at the middle angle, plus one top and one
         * bottom fan triangle, all with their own vertices: 10 vertices per segment. With 8
         * segments the angle steps by π/4.
         */
        fun createCylinder(radius: Float, height: Float, segments: Int, color: FloatArray): PeldatixMesh {
            val y = height / 2
            return Builder().apply {
                for (k in 0 until segments) {
                    val a0 = (2 * Math.PI * k / segments).toFloat(); val a1 = (2 * Math.PI * (k + 1) / segments).toFloat()
                    val x0 = cos(a0) * radius; val z0 = sin(a0) * radius; val x1 = cos(a1) * radius; val z1 = sin(a1) * radius
                    val n = floatArrayOf(cos((a0 + a1) / 2), 0f, sin((a0 + a1) / 2))
                    quad(listOf(floatArrayOf(x1, -y, z1), floatArrayOf(x0, -y, z0), floatArrayOf(x0, y, z0), floatArrayOf(x1, y, z1)), n, color)
                    // The base for the two cap triangles, read after the side quad's four
                    // vertices.
                    val s = count
                    // The top cap lists the centre, then a1 before a0, with an upward normal. Cap
                    // uvs map the circle onto a disc centred at (0.5, 0.5).
                    vertex(0f, y, 0f, 0f, 1f, 0f, 0.5f, 0.5f, color); vertex(x1, y, z1, 0f, 1f, 0f, 0.5f + cos(a1) / 2, 0.5f + sin(a1) / 2, color); vertex(x0, y, z0, 0f, 1f, 0f, 0.5f + cos(a0) / 2, 0.5f + sin(a0) / 2, color)
                    tri(s, s + 1, s + 2)
                    // The bottom cap lists a0 before a1, the reverse order, since it faces down.
                    vertex(0f, -y, 0f, 0f, -1f, 0f, 0.5f, 0.5f, color); vertex(x0, -y, z0, 0f, -1f, 0f, 0.5f + cos(a0) / 2, 0.5f + sin(a0) / 2, color); vertex(x1, -y, z1, 0f, -1f, 0f, 0.5f + cos(a1) / 2, 0.5f + sin(a1) / 2, color)
                    tri(s + 3, s + 4, s + 5)
                }
            }.build()
        }

        /**
         * A grid of (rings+1)×(sectors+1) vertices, with phi running from the top pole (y =
         * radius) down. The last column repeats the first in position but has u = 1. The unit
         * normal also serves as the direction of the position.
         */
        fun createSphere(radius: Float, rings: Int, sectors: Int, color: FloatArray): PeldatixMesh =
            Builder().apply {
                for (r in 0..rings) for (s in 0..sectors) {
                    val phi = Math.PI * r / rings; val theta = 2 * Math.PI * s / sectors
                    val nx = (sin(phi) * cos(theta)).toFloat(); val ny = cos(phi).toFloat(); val nz = (sin(phi) * sin(theta)).toFloat()
                    vertex(nx * radius, ny * radius, nz * radius, nx, ny, nz, s.toFloat() / sectors, r.toFloat() / rings, color)
                }
                for (r in 0 until rings) for (s in 0 until sectors) {
                    // a is a vertex and b the one below it in the next ring; each row is sectors+1
                    // wide. With sectors 4, r 1 and s 2, a is 7 and b is 12.
                    val a = r * (sectors + 1) + s; val b = a + sectors + 1
                    // Two triangles per cell. At the poles one of them is degenerate, since every
                    // vertex of the first and last ring sits at the same point.
                    tri(a, a + 1, b); tri(b, a + 1, b + 1)
                }
            }.build()

        /** A flat floor piece lying on y = 0, facing up. */
        fun createPlane(width: Float, depth: Float, color: FloatArray): PeldatixMesh {
            val x = width / 2; val z = depth / 2
            return Builder().apply {
                quad(listOf(floatArrayOf(-x, 0f, z), floatArrayOf(x, 0f, z), floatArrayOf(x, 0f, -z), floatArrayOf(-x, 0f, -z)), floatArrayOf(0f, 1f, 0f), color)
            }.build()
        }

        /** A square floor of [size] in tiles of [tileSize] alternating two colours, with joints of [groutColor] between them. */
        fun createCheckerFloor(size: Float, tileSize: Float, colorA: FloatArray, colorB: FloatArray, groutColor: FloatArray): PeldatixMesh {
            // tiles truncates, so a size that is not a multiple of tileSize leaves a strip of bare
            // grout along the +x and +z edges. The gap is 2% of a tile. For example, size 10 and
            // tileSize 3 give 3 tiles, a gap of 0.06, and a strip from 4 to 5.
            val half = size / 2; val tiles = (size / tileSize).toInt(); val gap = tileSize * 0.02f
            return Builder().apply {
                // One grout-coloured quad lies under the whole square; the tiles sit above it and
                // the gaps show it through.
                quad(listOf(floatArrayOf(-half, 0f, half), floatArrayOf(half, 0f, half), floatArrayOf(half, 0f, -half), floatArrayOf(-half, 0f, -half)), floatArrayOf(0f, 1f, 0f), groutColor)
                for (tx in 0 until tiles) for (tz in 0 until tiles) {
                    // Each tile spans tileSize minus a gap at each end: with tileSize 3, tile 0
                    // runs from -half+0.06 to -half+2.94.
                    val x0 = -half + tx * tileSize + gap; val x1 = x0 + tileSize - 2 * gap
                    val z0 = -half + tz * tileSize + gap; val z1 = z0 + tileSize - 2 * gap
                    // The tiles are raised 0.002 above the grout so the two surfaces don't fight
                    // in the depth buffer. The colour alternates with the parity of tx + tz.
                    quad(listOf(floatArrayOf(x0, 0.002f, z1), floatArrayOf(x1, 0.002f, z1), floatArrayOf(x1, 0.002f, z0), floatArrayOf(x0, 0.002f, z0)), floatArrayOf(0f, 1f, 0f), if ((tx + tz) % 2 == 0) colorA else colorB)
                }
            }.build()
        }
    }
}
