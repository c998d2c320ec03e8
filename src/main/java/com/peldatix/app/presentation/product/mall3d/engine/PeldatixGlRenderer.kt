/*
 * Runs a third-person walkthrough of a 3D mall frame by frame on the GL surface. Each frame turns
 * joystick input into camera-relative target velocity, smooths it, moves and turns the character,
 * pushes it out of a central circle and clamps it to a square. It then orbits the camera behind
 * the character and draws the world and the character. Afterwards it looks up the nearest pedestal
 * and posts a main-thread callback only when that pedestal's id changes. onSurfaceCreated must run
 * before drawing, since it compiles the shader and initializes textures.
 */
package com.peldatix.app.presentation.product.mall3d.engine

import android.content.Context
import android.opengl.GLES30
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.os.Handler
import android.os.Looper
import com.peldatix.app.presentation.product.mall3d.resource.PeldatixHdResourceManager
import com.peldatix.app.presentation.product.mall3d.world.PeldatixCharacterMesh
import com.peldatix.app.presentation.product.mall3d.world.PeldatixMallWorld
import com.peldatix.app.presentation.product.mall3d.world.NativeProductPedestal
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class PeldatixGlRenderer(private val context: Context) : GLSurfaceView.Renderer {

    val shader = PeldatixShader()
    val mallWorld = PeldatixMallWorld()
    val character = PeldatixCharacterMesh()
    val textureManager = PeldatixTextureManager(context)

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Id of the pedestal last reported; null means none was in range, so leaving every pedestal
     * also counts as a change.
     */
    private var lastProximityId: Long? = null
    /**
     * Invoked through mainHandler, receiving null when the character walks out of range of all
     * pedestals.
     */
    var onProximityChanged: ((NativeProductPedestal?) -> Unit)? = null

    private val projMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    /**
     * Reset in onSurfaceCreated so the first frame's dt does not include setup time.
     */
    private var lastTime = System.currentTimeMillis()

    // Physics velocities, smoothed towards the input target each frame
    private var currentVx = 0f
    private var currentVz = 0f

    // Character controller states
    @Volatile var inputMoveX: Float = 0f
    /**
     * inputMoveZ drives motion along the camera's forward axis and inputMoveX along its right
     * axis; any nonzero value marks the character as moving.
     */
    @Volatile var inputMoveZ: Float = 0f
    @Volatile var isSprint: Boolean = false

    // Camera Orbit parameters
    var cameraYaw: Float = 0f
    /**
     * Degrees, kept within -10..35 by rotateCamera; teleportToZone restores 12.
     */
    var cameraPitch: Float = 12f
    var isThirdPerson: Boolean = true
    /**
     * Read once per frame and passed to both render calls; set by setUltraHdMode and overwritten
     * in onSurfaceCreated.
     */
    @Volatile var isUltraHdEnabled: Boolean = false

    init {
        // Spawn location in main foyer entrance
        character.posX = 0f
        character.posZ = 16f
        character.yawDegrees = 180f
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // Dark navy background clear color (R=10, G=15, B=29)
        GLES30.glClearColor(0.039f, 0.059f, 0.114f, 1.0f)
        
        // Depth settings
        GLES30.glEnable(GLES30.GL_DEPTH_TEST)
        GLES30.glDepthFunc(GLES30.GL_LEQUAL)
        
        // Culling settings
        GLES30.glEnable(GLES30.GL_CULL_FACE)
        GLES30.glCullFace(GLES30.GL_BACK)
        
        // Alpha transparency blend states
        GLES30.glEnable(GLES30.GL_BLEND)
        GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA)

        // Compile shaders
        shader.compile()
        textureManager.initGL()
        // Runs on every surface creation, replacing any value given earlier through
        // setUltraHdMode.
        isUltraHdEnabled = PeldatixHdResourceManager.isHdModeActive(context)
        
        lastTime = System.currentTimeMillis()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES30.glViewport(0, 0, width, height)
        // coerceAtLeast(1) avoids dividing by zero when the surface reports zero height.
        val ratio = width.toFloat() / height.coerceAtLeast(1)
        // 58 degrees vertical field of view
        Matrix.perspectiveM(projMatrix, 0, 58f, ratio, 0.25f, 400f)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT or GLES30.GL_DEPTH_BUFFER_BIT)

        val nowTime = System.currentTimeMillis()
        var dt = (nowTime - lastTime) / 1000f
        // A stall longer than 50 ms advances only 0.05 s, so the character cannot leap far in one
        // step. The lower bound keeps each step nonzero.
        dt = dt.coerceIn(0.001f, 0.05f)
        lastTime = nowTime

        // Step physics controller with collision
        val walkSpeed = if (isSprint) 8.2f else 4.6f
        
        // Use character's moving state for smooth animations
        character.isMoving = inputMoveX != 0f || inputMoveZ != 0f
        character.moveSpeed = if (isSprint) 1.6f else 1.0f

        // Calculate camera forward and right directions based on cameraYaw
        val yawRad = Math.toRadians(cameraYaw.toDouble()).toFloat()
        // At yaw 0 forward is (0, -1), along -Z, and right is (1, 0). At yaw 90 forward becomes
        // (1, 0).
        val forwardX = sin(yawRad)
        val forwardZ = -cos(yawRad)
        val rightX = cos(yawRad)
        val rightZ = sin(yawRad)

        // Calculate target movement velocity based on user joystick input
        val targetVx = if (character.isMoving) (inputMoveZ * forwardX + inputMoveX * rightX) * walkSpeed else 0f
        val targetVz = if (character.isMoving) (inputMoveZ * forwardZ + inputMoveX * rightZ) * walkSpeed else 0f

        // Interpolate velocity towards the target
        val lerpSpeed = if (character.isMoving) 14.0f else 18.0f // snappy stop
        // The factor is capped at 1 so a step never overshoots the target. At dt 0.016 and
        // lerpSpeed 14, about 22% of the gap closes per frame.
        currentVx += (targetVx - currentVx) * (dt * lerpSpeed).coerceAtMost(1.0f)
        currentVz += (targetVz - currentVz) * (dt * lerpSpeed).coerceAtMost(1.0f)

        // Apply velocity
        character.posX += currentVx * dt
        character.posZ += currentVz * dt

        // Invisible circular clear zone around the center
        val distToCenter = sqrt(character.posX * character.posX + character.posZ * character.posZ)
        // Points inside radius 4.4 are projected onto that circle, e.g. (2, 0) scales by 2.2 to
        // (4.4, 0). Points within 0.001 of the origin are left alone rather than divided by a
        // near-zero distance.
        if (distToCenter < 4.4f && distToCenter > 0.001f) {
            val scale = 4.4f / distToCenter
            character.posX *= scale
            character.posZ *= scale
        }

        // Clamp standing inside mall room boundaries
        character.posX = character.posX.coerceIn(-55f, 55f)
        character.posZ = character.posZ.coerceIn(-55f, 55f)

        // Smoothly turn the character towards its movement direction
        if (abs(currentVx) > 0.15f || abs(currentVz) > 0.15f) {
            // atan2(vx, vz) makes yaw 0 face +Z; moving along -Z gives 180.
            val targetYaw = Math.toDegrees(atan2(currentVx.toDouble(), currentVz.toDouble())).toFloat()
            // Shortest path rotation
            var diff = (targetYaw - character.yawDegrees) % 360f
            if (diff > 180f) diff -= 360f
            if (diff < -180f) diff += 360f
            // Turns 12 times dt of the remaining angle per frame, capped so it never passes the
            // target.
            character.yawDegrees += diff * (dt * 12f).coerceAtMost(1.0f)
            
            // Keep yaw bounded
            if (character.yawDegrees > 180f) character.yawDegrees -= 360f
            if (character.yawDegrees < -180f) character.yawDegrees += 360f
        }

        character.update(dt)
        mallWorld.update(dt)

        // Setup Camera view (third-person orbital view)
        val pitchRad = Math.toRadians(cameraPitch.toDouble()).toFloat()
        
        // Third-person orbit distance
        val camDist = if (isThirdPerson) 3.8f else 0.05f
        // In first person the 0.05 distance puts the camera almost at the look-at point.
        val bodySideOffset = if (isThirdPerson) 0.35f else 0.0f // slight shoulder offset
        
        val targetY = character.posY + 1.25f // aim camera looks at the character's head/chest
        
        // Trigonometric orbit calculation
        val camX = character.posX + bodySideOffset * rightX - (camDist * sin(yawRad) * cos(pitchRad))
        val camY = targetY + (camDist * sin(pitchRad)) + if (isThirdPerson) 0.30f else 0.2f
        val camZ = character.posZ + bodySideOffset * rightZ + (camDist * cos(yawRad) * cos(pitchRad))

        // Look-at point with shoulder shift
        val lookX = character.posX + bodySideOffset * 0.35f * rightX
        val lookY = targetY
        val lookZ = character.posZ + bodySideOffset * 0.35f * rightZ

        Matrix.setLookAtM(viewMatrix, 0, camX, camY, camZ, lookX, lookY, lookZ, 0f, 1f, 0f)

        // Input light coordinates and states into GL program
        shader.use()
        GLES30.glUniform3f(shader.uViewPosLoc, camX, camY, camZ)
        GLES30.glUniform3f(shader.uLightPosLoc, 24f, 48f, 32f)
        GLES30.glUniform3f(shader.uLightColorLoc, 1.0f, 0.98f, 0.95f) // soft warm white
        GLES30.glUniform3f(shader.uAmbientColorLoc, 0.52f, 0.53f, 0.56f) // cool ambient

        // Render mall geometries
        mallWorld.render(shader, viewMatrix, projMatrix, dt, textureManager, isUltraHdEnabled)

        // Not render character if user is in first-person mode
        if (isThirdPerson) {
            character.render(shader, viewMatrix, projMatrix, textureManager, isUltraHdEnabled)
        }
        
        // Calculate nearest proximity pedestal (3.4 unit radius)
        val nearest = mallWorld.findNearestPedestal(character.posX, character.posZ, 3.4f)
        val currentId = nearest?.id
        // Comparing ids rather than objects means the callback fires only on entering, leaving or
        // switching pedestals.
        if (currentId != lastProximityId) {
            lastProximityId = currentId
            // Renderer callbacks run on the GL thread, so the listener is posted to the main
            // looper with this frame's result captured.
            mainHandler.post {
                onProximityChanged?.invoke(nearest)
            }
        }
    }

    /**
     * Takes effect on the next drawn frame.
     */
    fun setUltraHdMode(enabled: Boolean) {
        isUltraHdEnabled = enabled
    }

    fun reloadTextures() {
        textureManager.reloadTextures()
    }

    // Orbit controls
    fun rotateCamera(deltaPitch: Float, deltaYaw: Float) {
        // Wraps into [0, 360). For example, 350 + 20 gives 10, and -10 gives 350.
        cameraYaw = (cameraYaw + deltaYaw) % 360f
        if (cameraYaw < 0f) cameraYaw += 360f
        cameraPitch = (cameraPitch + deltaPitch).coerceIn(-10f, 35f)
    }

    /**
     * Zone names match case-insensitively; unknown names return to the foyer spawn used in init.
     * The character's facing is left unchanged.
     */
    fun teleportToZone(zone: String) {
        when (zone.lowercase()) {
            "fashion_hall" -> {
                character.posX = 14f
                character.posZ = 16f
                cameraYaw = 0f
            }
            "watches_wing" -> {
                character.posX = -14f
                character.posZ = 16f
                cameraYaw = 0f
            }
            "supercars_showroom" -> {
                character.posX = 14f
                character.posZ = -16f
                cameraYaw = 180f
            }
            "perfume_lounge" -> {
                character.posX = -14f
                character.posZ = -16f
                cameraYaw = 180f
            }
            else -> {
                character.posX = 0f
                character.posZ = 16f
                cameraYaw = 0f
            }
        }
        cameraPitch = 12f
        // Clearing velocity stops the smoothing from carrying old momentum into the new spot.
        currentVx = 0f
        currentVz = 0f
    }
}
