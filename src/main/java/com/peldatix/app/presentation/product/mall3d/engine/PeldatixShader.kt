/*
 * Compiles and links one vertex and fragment pair from inline GLSL ES 3.00, and keeps the
 * locations of their inputs and uniforms for PeldatixMesh.draw to bind data to. compile must run
 * once, with a context current, before use or before any location is read; until then every
 * location is 0. The vertex stage passes on the world position, a world-space normal, the uv and
 * the colour, and the fragment stage lights them with one point light.
 */
package com.peldatix.app.presentation.product.mall3d.engine

import android.opengl.GLES30

/**
 * The mall's one GL program: Phong lighting of a vertex colour (or a tint), optionally multiplied
 * by a repeated texture. compile() and use() run on the GL thread.
 */
class PeldatixShader {
    /**
     * 0 until compile runs; after a lost context it must be compiled again.
     */
    var program = 0; private set
    var aPositionLoc = 0; private set
    var aNormalLoc = 0; private set
    var aTexCoordLoc = 0; private set
    var aColorLoc = 0; private set
    var uMvpLoc = 0; private set
    var uModelLoc = 0; private set
    var uTintLoc = 0; private set
    var uUseTintLoc = 0; private set
    var uTextureLoc = 0; private set
    var uUseTextureLoc = 0; private set
    var uUvScaleLoc = 0; private set
    var uViewPosLoc = 0; private set
    var uLightPosLoc = 0; private set
    var uLightColorLoc = 0; private set
    var uAmbientColorLoc = 0; private set

    /**
     * Locations are read right after linking. A name the program drops as unused gives -1:
     * PeldatixMesh skips such attributes, and GL ignores uniform writes to -1.
     */
    fun compile() {
        val vs = load(GLES30.GL_VERTEX_SHADER, VERTEX)
        val fs = load(GLES30.GL_FRAGMENT_SHADER, FRAGMENT)
        program = GLES30.glCreateProgram()
        GLES30.glAttachShader(program, vs)
        GLES30.glAttachShader(program, fs)
        GLES30.glLinkProgram(program)
        aPositionLoc = GLES30.glGetAttribLocation(program, "aPosition")
        aNormalLoc = GLES30.glGetAttribLocation(program, "aNormal")
        aTexCoordLoc = GLES30.glGetAttribLocation(program, "aTexCoord")
        aColorLoc = GLES30.glGetAttribLocation(program, "aColor")
        uMvpLoc = GLES30.glGetUniformLocation(program, "uMvp")
        uModelLoc = GLES30.glGetUniformLocation(program, "uModel")
        uTintLoc = GLES30.glGetUniformLocation(program, "uTint")
        uUseTintLoc = GLES30.glGetUniformLocation(program, "uUseTint")
        uTextureLoc = GLES30.glGetUniformLocation(program, "uTexture")
        uUseTextureLoc = GLES30.glGetUniformLocation(program, "uUseTexture")
        uUvScaleLoc = GLES30.glGetUniformLocation(program, "uUvScale")
        uViewPosLoc = GLES30.glGetUniformLocation(program, "uViewPos")
        uLightPosLoc = GLES30.glGetUniformLocation(program, "uLightPos")
        uLightColorLoc = GLES30.glGetUniformLocation(program, "uLightColor")
        uAmbientColorLoc = GLES30.glGetUniformLocation(program, "uAmbientColor")
    }

    fun use() = GLES30.glUseProgram(program)

    private fun load(type: Int, source: String): Int {
        val shader = GLES30.glCreateShader(type)
        GLES30.glShaderSource(shader, source)
        GLES30.glCompileShader(shader)
        return shader
    }

    private companion object {
        /**
         * mat3(uModel) turns and scales normals with the model; the fragment stage normalises them
         * again.
         */
        const val VERTEX = """#version 300 es
uniform mat4 uMvp;
uniform mat4 uModel;
in vec3 aPosition;
in vec3 aNormal;
in vec2 aTexCoord;
in vec4 aColor;
out vec3 vWorldPos;
out vec3 vNormal;
out vec2 vTexCoord;
out vec4 vColor;
void main() {
    vWorldPos = (uModel * vec4(aPosition, 1.0)).xyz;
    vNormal = mat3(uModel) * aNormal;
    vTexCoord = aTexCoord;
    vColor = aColor;
    gl_Position = uMvp * vec4(aPosition, 1.0);
}"""
        /**
         * Blinn-Phong lighting: ambient, plus diffuse from N·L, plus specular 0.25 × (N·H)^32,
         * where H lies halfway between the light and view directions. Alpha passes through from
         * the base colour. A tint replaces the vertex colour, and a texture multiplies it with the
         * uv scaled by uUvScale, so 4 repeats the image four times across a face under REPEAT
         * wrapping.
         */
        const val FRAGMENT = """#version 300 es
precision mediump float;
uniform vec4 uTint;
uniform bool uUseTint;
uniform sampler2D uTexture;
uniform bool uUseTexture;
uniform float uUvScale;
uniform vec3 uViewPos;
uniform vec3 uLightPos;
uniform vec3 uLightColor;
uniform vec3 uAmbientColor;
in vec3 vWorldPos;
in vec3 vNormal;
in vec2 vTexCoord;
in vec4 vColor;
out vec4 fragColor;
void main() {
    vec4 base = uUseTint ? uTint : vColor;
    if (uUseTexture) base *= texture(uTexture, vTexCoord * uUvScale);
    vec3 n = normalize(vNormal);
    vec3 l = normalize(uLightPos - vWorldPos);
    vec3 h = normalize(l + normalize(uViewPos - vWorldPos));
    vec3 light = uAmbientColor + uLightColor * max(dot(n, l), 0.0) + uLightColor * 0.25 * pow(max(dot(n, h), 0.0), 32.0);
    fragColor = vec4(base.rgb * light, base.a);
}"""
    }
}
