/*
 * Draws a procedurally assembled humanoid avatar built from primitive meshes and animates it with
 * a single walk phase. update advances walkPhase from the frame time. render derives bob, lean,
 * limb angles and drape swing from that phase, builds a root transform from position, yaw and
 * lean, and then draws the shadow, torso, head, optional headwear, arms, optional bag and legs.
 * Each part's local offset is multiplied onto the root or onto its parent joint's matrix. Four
 * scratch matrices are shared by every part, so the order of steps inside render decides which
 * parent each part inherits.
 */
package com.peldatix.app.presentation.product.mall3d.world

import android.opengl.Matrix
import com.peldatix.app.presentation.product.mall3d.engine.PeldatixMesh
import com.peldatix.app.presentation.product.mall3d.engine.PeldatixShader
import com.peldatix.app.presentation.product.mall3d.engine.PeldatixTextureManager
import kotlin.math.cos
import kotlin.math.sin

/**
 * Holds the avatar's pose, animation and wardrobe state together with its 26 meshes; callers set
 * the public fields, call update each frame and then render.
 */
class PeldatixCharacterMesh {

    /**
     * World position of the avatar's feet; render uses posX/posZ for both the shadow and the body,
     * but posY only for the body.
     */
    var posX: Float = 0.0f
    var posY: Float = 0.0f
    var posZ: Float = 0.0f
    /**
     * Yaw in degrees about the world Y axis, applied after the translation in render; 180 turns
     * the model's local +Z front to face world −Z.
     */
    var yawDegrees: Float = 180.0f

    /**
     * Scales the walk phase rate in update and the forward lean in render; it has no effect while
     * isMoving is false.
     */
    var moveSpeed: Float = 1.0f
    /**
     * Switches between the walk cycle and the idle breathing bob; when false, every limb and drape
     * angle uses zero sine/cosine and returns to its rest pose.
     */
    var isMoving: Boolean = false
    /**
     * Accumulated phase in radians, fed to sin/cos; it only ever grows and is never wrapped.
     */
    var walkPhase: Float = 0.0f
    
    /**
     * 1–3 pick fixed attire colours, 2 also forces the "abaya" texture, and 0 together with gender
     * "male" adds the headwear; any other value falls back to the gender default colour.
     */
    var wardrobeIndex = 0
    /**
     * Compared as exact strings: "female" gets the dark default colour and the "abaya" texture,
     * "male" can get the headwear, and any other value gets the white default and the "thobe"
     * texture without headwear.
     */
    var gender = "male"
    /**
     * Only tested against zero; a single bag is drawn whatever the count.
     */
    var shoppingBagCount = 0

    // Meshes for procedural 3D high-res avatar assembly
    private val headMesh = PeldatixMesh.createSphere(0.135f, 14, 14, floatArrayOf(0.88f, 0.75f, 0.64f, 1.0f))
    private val neckMesh = PeldatixMesh.createCylinder(0.075f, 0.12f, 12, floatArrayOf(0.88f, 0.75f, 0.64f, 1.0f))

    // HIGH-FIDELITY GHUTRA (Men's Headwear) PARTS
    private val sunglassesLensMesh = PeldatixMesh.createBox(0.170f, 0.045f, 0.040f, floatArrayOf(0.04f, 0.04f, 0.05f, 1.0f)) // elegant black shades
    private val sunglassesGoldBridge = PeldatixMesh.createBox(0.040f, 0.015f, 0.045f, floatArrayOf(0.85f, 0.72f, 0.38f, 1.0f))
    private val ghutraTopMesh = PeldatixMesh.createCylinder(0.155f, 0.120f, 16, floatArrayOf(0.98f, 0.98f, 0.98f, 1.0f)) // White draped cloth
    private val agalDoubleRingMesh = PeldatixMesh.createCylinder(0.165f, 0.035f, 16, floatArrayOf(0.08f, 0.08f, 0.08f, 1.0f)) // Double black ring
    private val agalGoldCordMesh = PeldatixMesh.createBox(0.020f, 0.180f, 0.020f, floatArrayOf(0.85f, 0.72f, 0.38f, 1.0f))
    private val ghutraDrapeLeft = PeldatixMesh.createBox(0.060f, 0.340f, 0.040f, floatArrayOf(0.96f, 0.96f, 0.96f, 1.0f))
    private val ghutraDrapeRight = PeldatixMesh.createBox(0.060f, 0.340f, 0.040f, floatArrayOf(0.96f, 0.96f, 0.96f, 1.0f))

    // HIGH-FIDELITY BODY LAYERS
    private val chestMesh = PeldatixMesh.createCylinder(0.240f, 0.440f, 16, floatArrayOf(0.96f, 0.96f, 0.96f, 1.0f))
    private val waistMesh = PeldatixMesh.createCylinder(0.210f, 0.380f, 16, floatArrayOf(0.96f, 0.96f, 0.96f, 1.0f))
    private val shoulderYokeMesh = PeldatixMesh.createBox(0.480f, 0.150f, 0.250f, floatArrayOf(0.96f, 0.96f, 0.96f, 1.0f))
    private val goldPlacketMesh = PeldatixMesh.createBox(0.035f, 0.580f, 0.020f, floatArrayOf(0.85f, 0.72f, 0.38f, 1.0f))
    private val royalWatchMesh = PeldatixMesh.createCylinder(0.072f, 0.035f, 12, floatArrayOf(0.88f, 0.74f, 0.32f, 1.0f))

    // ARMS (ARM SEGMENTS)
    private val upperArmMesh = PeldatixMesh.createCylinder(0.062f, 0.320f, 12, floatArrayOf(0.96f, 0.96f, 0.96f, 1.0f))
    private val elbowJointMesh = PeldatixMesh.createSphere(0.058f, 8, 8, floatArrayOf(0.96f, 0.96f, 0.96f, 1.0f))
    private val lowerArmMesh = PeldatixMesh.createCylinder(0.054f, 0.300f, 12, floatArrayOf(0.96f, 0.96f, 0.96f, 1.0f))
    private val handMesh = PeldatixMesh.createSphere(0.048f, 8, 8, floatArrayOf(0.88f, 0.75f, 0.64f, 1.0f))

    // LEGS (THIGH, CALF, SHOE SEGMENTS)
    private val thighMesh = PeldatixMesh.createCylinder(0.088f, 0.420f, 14, floatArrayOf(0.96f, 0.96f, 0.96f, 1.0f))
    private val kneeJointMesh = PeldatixMesh.createSphere(0.078f, 10, 10, floatArrayOf(0.96f, 0.96f, 0.96f, 1.0f))
    private val calfMesh = PeldatixMesh.createCylinder(0.076f, 0.400f, 14, floatArrayOf(0.96f, 0.96f, 0.96f, 1.0f))
    private val oxfordShoeMesh = PeldatixMesh.createBox(0.105f, 0.080f, 0.220f, floatArrayOf(0.06f, 0.06f, 0.08f, 1.0f))

    // LUXE SHOPPING BAG ACCESSORIES
    private val bagBodyMesh = PeldatixMesh.createBox(0.240f, 0.300f, 0.140f, floatArrayOf(0.82f, 0.68f, 0.36f, 1.0f))
    private val bagHandleMesh = PeldatixMesh.createCylinder(0.080f, 0.015f, 12, floatArrayOf(0.1f, 0.1f, 0.1f, 1.0f))
    private val bagLogoMesh = PeldatixMesh.createBox(0.080f, 0.060f, 0.015f, floatArrayOf(0.98f, 0.98f, 0.98f, 1.0f))

    /**
     * The only colour here with alpha below 1 (0.45), giving a translucent dark disc under the
     * feet.
     */
    private val contactShadowMesh = PeldatixMesh.createCylinder(0.480f, 0.005f, 16, floatArrayOf(0.04f, 0.05f, 0.08f, 0.45f))

    /**
     * General scratch matrix that receives each part's local offset and, after a copy, the final
     * model matrix handed to draw.
     */
    private val tempMatrix = FloatArray(16)
    /**
     * Holds the current parent frame: first the character-times-joint matrix of a shoulder or hip,
     * then the elbow or knee frame once that is copied in.
     */
    private val partMatrix = FloatArray(16)
    /**
     * Character transform, built once per render call and used as the left operand for every joint
     * chain.
     */
    private val rootMatrix = FloatArray(16)
    /**
     * Output of multiplyMM for the joint chains; android.opengl.Matrix.multiplyMM gives undefined
     * results when the result array overlaps an input, so each product lands here and is then
     * copied into tempMatrix or partMatrix.
     */
    private val limbMatrix = FloatArray(16)

    /**
     * While walking, the phase grows by 8.2 × moveSpeed rad/s: at moveSpeed 1 and 16 ms frames
     * that is about 0.131 per frame, giving one full stride cycle in 2π/8.2 ≈ 0.77 s. Idle adds
     * 1.5 rad/s, which only drives the breathing bob.
     */
    fun update(deltaTime: Float) {
        if (isMoving) {
            walkPhase += deltaTime * moveSpeed * 8.2f
        } else {
            walkPhase += deltaTime * 1.5f
        }
    }

    /**
     * Draws the whole avatar for one frame from the current fields; textures are looked up only
     * when isUltraHd is true and a textureManager is given, otherwise 0 is passed as the texture
     * id.
     */
    fun render(shader: PeldatixShader, viewMatrix: FloatArray, projMatrix: FloatArray, textureManager: PeldatixTextureManager? = null, isUltraHd: Boolean = false) {
        // Zeroed when idle so that arm, leg, knee, drape and bag angles all collapse to their
        // constant rest values.
        val sinPhase = if (isMoving) sin(walkPhase) else 0.0f
        val cosPhase = if (isMoving) cos(walkPhase) else 0.0f
        
        // Walk bob
        val bob = if (isMoving) Math.abs(sin(walkPhase)) * 0.035f else sin(walkPhase * 0.8).toFloat() * 0.008f
        // Forward lean in degrees: moveSpeed 1 gives 3.5°, and from moveSpeed ≈ 1.71 upward it
        // stays capped at 6°.
        val leanTilt = if (isMoving) minOf(moveSpeed * 3.5f, 6.0f) else 0.0f

        // Fetch texture IDs dynamically
        val clothTexture = if (isUltraHd && textureManager != null) {
            // Either "female" or wardrobe 2 selects the "abaya" texture, so a male avatar on
            // wardrobe 2 also gets it.
            if (gender == "female" || wardrobeIndex == 2) textureManager.getTextureId("abaya") else textureManager.getTextureId("thobe")
        } else 0
        val faceTexture = if (isUltraHd && textureManager != null) textureManager.getTextureId("face") else 0

        // Soft contact shadow
        Matrix.setIdentityM(tempMatrix, 0)
        // Uses a fixed height of 0.006 and no rotation, so the disc ignores posY, bob and yaw and
        // sits just off the y = 0 plane instead of lying on it.
        Matrix.translateM(tempMatrix, 0, posX, 0.006f, posZ)
        contactShadowMesh.draw(shader, tempMatrix, viewMatrix, projMatrix)

        Matrix.setIdentityM(rootMatrix, 0)
        // Bob is added only here, so every body part rises and falls together while the shadow
        // stays put.
        Matrix.translateM(rootMatrix, 0, posX, posY + bob, posZ)
        // rotateM post-multiplies, so yaw is applied in the already translated frame and the
        // avatar turns about its own vertical axis.
        Matrix.rotateM(rootMatrix, 0, yawDegrees, 0.0f, 1.0f, 0.0f)
        // Because it comes after the yaw, the lean tips the body about its own sideways X axis,
        // forward relative to where it faces.
        Matrix.rotateM(rootMatrix, 0, leanTilt, 1.0f, 0.0f, 0.0f)

        // Base apparel colors based on wardrobe style choices (or selected gender fallback)
        val primaryAttire = when (wardrobeIndex) {
            1 -> floatArrayOf(0.07f, 0.11f, 0.20f, 1.0f) // Onyx Navy
            2 -> floatArrayOf(0.08f, 0.08f, 0.09f, 1.0f) // Ebony Black Tailored
            3 -> floatArrayOf(0.85f, 0.65f, 0.55f, 1.0f) // Rose Gold Subtle
            else -> if (gender == "female") floatArrayOf(0.10f, 0.10f, 0.11f, 1.0f) else floatArrayOf(0.97f, 0.97f, 0.97f, 1.0f) // Default Classic
        }

        // =========================================================================
        // 1. ASSEMBLE LUXE TORSO & SHOULDERS (with dynamic wardrobe & fabric textures)
        // =========================================================================
        // Waist Lower
        Matrix.setIdentityM(tempMatrix, 0)
        // Torso offsets are in root-local space; the parts stack upward as waist 1.02, chest 1.28,
        // yoke 1.45, neck 1.54 and head 1.68.
        Matrix.translateM(tempMatrix, 0, 0.0f, 1.02f, 0.0f)
        Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, tempMatrix, 0)
        waistMesh.draw(shader, partMatrix, viewMatrix, projMatrix, primaryAttire, textureId = clothTexture, uvScale = 2.5f)

        // Chest Center
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, 1.28f, 0.0f)
        Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, tempMatrix, 0)
        chestMesh.draw(shader, partMatrix, viewMatrix, projMatrix, primaryAttire, textureId = clothTexture, uvScale = 2.5f)

        // High-fidelity shoulder yoke
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, 1.45f, 0.0f)
        Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, tempMatrix, 0)
        shoulderYokeMesh.draw(shader, partMatrix, viewMatrix, projMatrix, primaryAttire, textureId = clothTexture, uvScale = 2.0f)

        // Gold vertical placket
        Matrix.setIdentityM(tempMatrix, 0)
        // Set 0.21 forward on Z, which puts it on the front of the chest in the local frame that
        // yawDegrees turns.
        Matrix.translateM(tempMatrix, 0, 0.0f, 1.20f, 0.210f)
        Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, tempMatrix, 0)
        goldPlacketMesh.draw(shader, partMatrix, viewMatrix, projMatrix)

        // Neck
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, 1.54f, 0.0f)
        Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, tempMatrix, 0)
        neckMesh.draw(shader, partMatrix, viewMatrix, projMatrix)

        // Head with face texture mapped on the sphere
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, 1.68f, 0.0f)
        Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, tempMatrix, 0)
        // No colour is passed, so the head keeps its mesh skin tone and the face texture is
        // applied with uvScale 1.
        headMesh.draw(shader, partMatrix, viewMatrix, projMatrix, textureId = faceTexture, uvScale = 1.0f)

        // =========================================================================
        // 1.1 DRAW LUXE SUNGLASSES ON FACE (ELEGANT BOLD SHADES)
        // =========================================================================
        Matrix.setIdentityM(tempMatrix, 0)
        // Lens and bridge sit in front of the head centre (z 0.13–0.135), just under the 0.135
        // head sphere radius used at creation.
        Matrix.translateM(tempMatrix, 0, 0.0f, 1.70f, 0.130f)
        Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, tempMatrix, 0)
        sunglassesLensMesh.draw(shader, partMatrix, viewMatrix, projMatrix)

        // Sunglasses middle gold bridge hinge
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, 1.72f, 0.135f)
        Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, tempMatrix, 0)
        sunglassesGoldBridge.draw(shader, partMatrix, viewMatrix, projMatrix)

        // =========================================================================
        // 1.2 IF MALE, DRAW CROWNING GHUTRA HEADWEAR & BLACK AGAL WITH GOLD CORDS
        // =========================================================================
        if (gender == "male" && wardrobeIndex == 0) { // Traditional classic wears Ghutra
            val ghutraColor = floatArrayOf(0.96f, 0.96f, 0.96f, 1.0f)

            // Draped white cloth covering top of head
            Matrix.setIdentityM(tempMatrix, 0)
            Matrix.translateM(tempMatrix, 0, 0.0f, 1.78f, -0.010f)
            Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, tempMatrix, 0)
            ghutraTopMesh.draw(shader, partMatrix, viewMatrix, projMatrix, ghutraColor)

            // Double Black Agal Ring
            Matrix.setIdentityM(tempMatrix, 0)
            Matrix.translateM(tempMatrix, 0, 0.0f, 1.81f, -0.01f)
            Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, tempMatrix, 0)
            agalDoubleRingMesh.draw(shader, partMatrix, viewMatrix, projMatrix)

            // Gold agal cord hanging at the back of the head
            Matrix.setIdentityM(tempMatrix, 0)
            // Hung 0.16 behind the head centre at eye height, behind the cloth top.
            Matrix.translateM(tempMatrix, 0, 0.0f, 1.7f, -0.160f)
            Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, tempMatrix, 0)
            agalGoldCordMesh.draw(shader, partMatrix, viewMatrix, projMatrix)

            // Draped white Ghutra flowing left and right sides draping down the shoulders
            val draperSwing = if (isMoving) cosPhase * 5.0f else 0.0f
            
            // Left drape
            Matrix.setIdentityM(tempMatrix, 0)
            Matrix.translateM(tempMatrix, 0, -0.160f, 1.52f, 0.040f)
            // The drape is tilted 10° about X with the swing added on the left and subtracted on
            // the right, so the two sides sway in opposite directions: at cos = 1 the angles are
            // 15° and 5°.
            Matrix.rotateM(tempMatrix, 0, 10.0f + draperSwing, 1.0f, 0.0f, 0.0f)
            Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, tempMatrix, 0)
            ghutraDrapeLeft.draw(shader, partMatrix, viewMatrix, projMatrix, ghutraColor)

            // Right drape
            Matrix.setIdentityM(tempMatrix, 0)
            Matrix.translateM(tempMatrix, 0, 0.160f, 1.52f, 0.040f)
            Matrix.rotateM(tempMatrix, 0, 10.0f - draperSwing, 1.0f, 0.0f, 0.0f)
            Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, tempMatrix, 0)
            ghutraDrapeRight.draw(shader, partMatrix, viewMatrix, projMatrix, ghutraColor)
        }

        // =========================================================================
        // 2. ASSEMBLE DYNAMIC SWINGING LUXE ARMS
        // =========================================================================
        val leftArmAngle = sinPhase * 26.0f
        val rightArmAngle = -sinPhase * 26.0f
        
        val leftElbow = 18.0f + maxOf(0.0f, sinPhase * 18.0f)
        val rightElbow = 18.0f + maxOf(0.0f, -sinPhase * 18.0f)

        // LEFT ARM
        Matrix.setIdentityM(limbMatrix, 0)
        // Shoulder pivot, 0.28 to the side at height 1.40. partMatrix becomes the shoulder frame
        // that the upper arm and elbow are built from.
        Matrix.translateM(limbMatrix, 0, -0.280f, 1.40f, 0.0f)
        Matrix.rotateM(limbMatrix, 0, leftArmAngle, 1.0f, 0.0f, 0.0f)
        Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, limbMatrix, 0)

        // Shoulder sleeve top
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.160f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        // The result is copied into tempMatrix for drawing, so partMatrix stays the shoulder frame
        // for the elbow step.
        System.arraycopy(limbMatrix, 0, tempMatrix, 0, 16)
        upperArmMesh.draw(shader, tempMatrix, viewMatrix, projMatrix, primaryAttire, textureId = clothTexture, uvScale = 1.5f)

        // Elbow joint inner
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.320f, 0.0f)
        // The elbow sits 0.32 below the shoulder and rotates there; its frame is copied into
        // partMatrix, which makes the forearm, watch and hand below children of the elbow.
        Matrix.rotateM(tempMatrix, 0, leftElbow, 1.0f, 0.0f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, partMatrix, 0, 16)
        elbowJointMesh.draw(shader, partMatrix, viewMatrix, projMatrix, primaryAttire)

        // Forearm lower
        Matrix.setIdentityM(tempMatrix, 0)
        // The forearm centre, watch and hand are placed 0.15, 0.28 and 0.33 below the elbow along
        // the bent axis.
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.150f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, tempMatrix, 0, 16)
        lowerArmMesh.draw(shader, tempMatrix, viewMatrix, projMatrix, primaryAttire, textureId = clothTexture, uvScale = 1.5f)

        // Gold watch on left wrist
        Matrix.setIdentityM(tempMatrix, 0)
        // Only the left arm has this step, so the watch is drawn on one wrist only.
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.280f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, tempMatrix, 0, 16)
        royalWatchMesh.draw(shader, tempMatrix, viewMatrix, projMatrix)

        // Hand sphere
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.330f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, tempMatrix, 0, 16)
        handMesh.draw(shader, tempMatrix, viewMatrix, projMatrix)

        // RIGHT ARM
        Matrix.setIdentityM(limbMatrix, 0)
        // Mirrors the left arm at +0.28 with the opposite swing angle; no watch is drawn on this
        // side.
        Matrix.translateM(limbMatrix, 0, 0.280f, 1.40f, 0.0f)
        Matrix.rotateM(limbMatrix, 0, rightArmAngle, 1.0f, 0.0f, 0.0f)
        Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, limbMatrix, 0)

        // Shoulder sleeve top
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.160f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, tempMatrix, 0, 16)
        upperArmMesh.draw(shader, tempMatrix, viewMatrix, projMatrix, primaryAttire, textureId = clothTexture, uvScale = 1.5f)

        // Elbow joint inner
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.320f, 0.0f)
        Matrix.rotateM(tempMatrix, 0, rightElbow, 1.0f, 0.0f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, partMatrix, 0, 16)
        elbowJointMesh.draw(shader, partMatrix, viewMatrix, projMatrix, primaryAttire)

        // Forearm lower
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.150f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, tempMatrix, 0, 16)
        lowerArmMesh.draw(shader, tempMatrix, viewMatrix, projMatrix, primaryAttire, textureId = clothTexture, uvScale = 1.5f)

        // Hand sphere
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.330f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, tempMatrix, 0, 16)
        handMesh.draw(shader, tempMatrix, viewMatrix, projMatrix)

        // Swinging shopping bag in the right hand while at least one bag is held
        if (shoppingBagCount > 0) {
            // Walking swings the bag by ±14° against the phase; idle holds it at a fixed 2°.
            val bagBobAngle = if (isMoving) -sinPhase * 14.0f else 2.0f
            Matrix.setIdentityM(tempMatrix, 0)
            Matrix.translateM(tempMatrix, 0, 0.0f, -0.05f, 0.0f) // child of right arm partMatrix
            // Pivots 0.05 below the elbow, then hangs the bag a further 0.15 down and 0.04
            // forward, so the rotation swings it about that pivot.
            Matrix.rotateM(tempMatrix, 0, bagBobAngle, 1.0f, 0.0f, 0.0f)
            Matrix.translateM(tempMatrix, 0, 0.0f, -0.15f, 0.04f)
            Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
            System.arraycopy(limbMatrix, 0, tempMatrix, 0, 16)

            // Bag body, handle and logo share one transform
            bagBodyMesh.draw(shader, tempMatrix, viewMatrix, projMatrix)
            bagHandleMesh.draw(shader, tempMatrix, viewMatrix, projMatrix)
            bagLogoMesh.draw(shader, tempMatrix, viewMatrix, projMatrix)
        }

        // =========================================================================
        // 3. ASSEMBLE DYNAMIC SHOE-TIPPING LEGS
        // =========================================================================
        val leftLegAngle = -sinPhase * 28.0f
        val rightLegAngle = sinPhase * 28.0f
        
        // Each knee bends only while its own leg angle is positive, by up to 44°; the other knee
        // stays straight. At sinPhase −0.5 the left knee is 22° and the right 0°.
        val leftKnee = if (sinPhase < 0) -sinPhase * 44.0f else 0.0f
        val rightKnee = if (sinPhase > 0) sinPhase * 44.0f else 0.0f

        // LEFT LEG
        Matrix.setIdentityM(limbMatrix, 0)
        // Hip pivot, 0.12 to the side at height 0.82; the thigh centre sits 0.21 below it.
        Matrix.translateM(limbMatrix, 0, -0.120f, 0.82f, 0.0f)
        Matrix.rotateM(limbMatrix, 0, leftLegAngle, 1.0f, 0.0f, 0.0f)
        Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, limbMatrix, 0)

        // Thigh segment
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.210f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, tempMatrix, 0, 16)
        thighMesh.draw(shader, tempMatrix, viewMatrix, projMatrix, primaryAttire, textureId = clothTexture, uvScale = 2.0f)

        // Knee joint ball
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.420f, 0.0f)
        // The knee sits 0.42 below the hip and is rotated by the negated bend. Its frame is copied
        // into partMatrix so the calf (0.2 down) and shoe (0.4 down, 0.04 forward) follow the bent
        // shin.
        Matrix.rotateM(tempMatrix, 0, -leftKnee, 1.0f, 0.0f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, partMatrix, 0, 16)
        kneeJointMesh.draw(shader, partMatrix, viewMatrix, projMatrix, primaryAttire)

        // Calf segment
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.200f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, tempMatrix, 0, 16)
        calfMesh.draw(shader, tempMatrix, viewMatrix, projMatrix, primaryAttire, textureId = clothTexture, uvScale = 2.0f)

        // Oxford shoe
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.400f, 0.040f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, tempMatrix, 0, 16)
        oxfordShoeMesh.draw(shader, tempMatrix, viewMatrix, projMatrix)

        // RIGHT LEG
        Matrix.setIdentityM(limbMatrix, 0)
        // Mirrors the left leg at +0.12 using rightLegAngle and rightKnee.
        Matrix.translateM(limbMatrix, 0, 0.120f, 0.82f, 0.0f)
        Matrix.rotateM(limbMatrix, 0, rightLegAngle, 1.0f, 0.0f, 0.0f)
        Matrix.multiplyMM(partMatrix, 0, rootMatrix, 0, limbMatrix, 0)

        // Thigh segment
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.210f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, tempMatrix, 0, 16)
        thighMesh.draw(shader, tempMatrix, viewMatrix, projMatrix, primaryAttire, textureId = clothTexture, uvScale = 2.0f)

        // Knee joint ball
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.420f, 0.0f)
        Matrix.rotateM(tempMatrix, 0, -rightKnee, 1.0f, 0.0f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, partMatrix, 0, 16)
        kneeJointMesh.draw(shader, partMatrix, viewMatrix, projMatrix, primaryAttire)

        // Calf segment
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.200f, 0.0f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, tempMatrix, 0, 16)
        calfMesh.draw(shader, tempMatrix, viewMatrix, projMatrix, primaryAttire, textureId = clothTexture, uvScale = 2.0f)

        // Oxford shoe
        Matrix.setIdentityM(tempMatrix, 0)
        Matrix.translateM(tempMatrix, 0, 0.0f, -0.400f, 0.040f)
        Matrix.multiplyMM(limbMatrix, 0, partMatrix, 0, tempMatrix, 0)
        System.arraycopy(limbMatrix, 0, tempMatrix, 0, 16)
        oxfordShoeMesh.draw(shader, tempMatrix, viewMatrix, projMatrix)
    }

    /**
     * Calls destroy on each of the 26 meshes created by this class.
     */
    fun destroy() {
        headMesh.destroy()
        neckMesh.destroy()
        sunglassesLensMesh.destroy()
        sunglassesGoldBridge.destroy()
        ghutraTopMesh.destroy()
        agalDoubleRingMesh.destroy()
        agalGoldCordMesh.destroy()
        ghutraDrapeLeft.destroy()
        ghutraDrapeRight.destroy()
        chestMesh.destroy()
        waistMesh.destroy()
        shoulderYokeMesh.destroy()
        goldPlacketMesh.destroy()
        royalWatchMesh.destroy()
        upperArmMesh.destroy()
        elbowJointMesh.destroy()
        lowerArmMesh.destroy()
        handMesh.destroy()
        thighMesh.destroy()
        kneeJointMesh.destroy()
        calfMesh.destroy()
        oxfordShoeMesh.destroy()
        bagBodyMesh.destroy()
        bagHandleMesh.destroy()
        bagLogoMesh.destroy()
        contactShadowMesh.destroy()
    }
}
