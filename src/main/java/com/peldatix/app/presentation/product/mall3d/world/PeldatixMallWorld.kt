/*
 * Builds and draws a fixed procedural mall scene from OpenGL meshes, plus a set of product
 * pedestals that can be replaced from plain maps. Every mesh is created once as a field and reused
 * each frame. For each part, render rebuilds a model matrix from identity and draws the mesh with
 * the caller's view and projection matrices. animationTime drives the fountain water and the
 * spinning, bobbing products. Pedestals start as four defaults and can be replaced by
 * updateProducts; render and findNearestPedestal both read the same list, and destroy passes every
 * mesh to its own destroy.
 */
package com.peldatix.app.presentation.product.mall3d.world

import android.opengl.Matrix
import com.peldatix.app.presentation.product.mall3d.engine.PeldatixMesh
import com.peldatix.app.presentation.product.mall3d.engine.PeldatixShader
import com.peldatix.app.presentation.product.mall3d.engine.PeldatixTextureManager
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Procedural 3D scene of the mall.
 * Includes floor tiling, the floor rosette, fountain, columns, palms, arches, chandeliers, boutiques and showroom products.
 */
class PeldatixMallWorld {

    /**
     * Sizes and RGBA colors are fixed when the meshes are built; render only positions them. If a
     * size here changes, the matching Y offsets in render must change with it, or stacked parts
     * will gap or overlap.
     */
    private val baseObsidianFloor = PeldatixMesh.createPlane(140f, 140f, floatArrayOf(0.08f, 0.09f, 0.12f, 1f))
    private val carraraMarbleFloor = PeldatixMesh.createCheckerFloor(84f, 3.5f, floatArrayOf(0.97f, 0.97f, 0.98f, 1f), floatArrayOf(0.90f, 0.91f, 0.93f, 1f), floatArrayOf(0.85f, 0.72f, 0.38f, 1f))
    private val rosetteOuterBlack = PeldatixMesh.createCylinder(14f, 0.015f, 32, floatArrayOf(0.08f, 0.09f, 0.12f, 1f))
    private val rosetteGoldBand = PeldatixMesh.createCylinder(11f, 0.022f, 32, floatArrayOf(0.85f, 0.72f, 0.38f, 1f))
    private val rosetteWhiteCore = PeldatixMesh.createCylinder(8.5f, 0.028f, 32, floatArrayOf(0.98f, 0.98f, 0.98f, 1f))

    // Structural columns & arches
    private val columnShaftMesh = PeldatixMesh.createCylinder(0.85f, 13f, 20, floatArrayOf(0.96f, 0.95f, 0.94f, 1f))
    private val columnPlinthMesh = PeldatixMesh.createBox(2.2f, 0.9f, 2.2f, floatArrayOf(0.85f, 0.72f, 0.38f, 1f))
    private val columnCapitalMesh = PeldatixMesh.createBox(2.4f, 1.1f, 2.4f, floatArrayOf(0.85f, 0.72f, 0.38f, 1f))
    private val columnShadowMesh = PeldatixMesh.createCylinder(1.6f, 0.005f, 16, floatArrayOf(0.04f, 0.05f, 0.08f, 0.4f))
    private val archBeamMesh = PeldatixMesh.createBox(2.2f, 0.8f, 56f, floatArrayOf(0.10f, 0.12f, 0.16f, 1f))
    private val archGoldTrim = PeldatixMesh.createBox(2.4f, 0.15f, 56f, floatArrayOf(0.92f, 0.78f, 0.35f, 1f))

    // Glass ceilings (Skylights)
    private val skylightGlassDome = PeldatixMesh.createCylinder(36f, 0.25f, 24, floatArrayOf(0.4f, 0.6f, 0.9f, 0.5f))

    // Sky dome (Royal evening twilight)
    private val twilightSkyDome = PeldatixMesh.createCylinder(65f, 22f, 24, floatArrayOf(0.22f, 0.42f, 0.68f, 1f))

    // Chandeliers
    private val chandelierGoldRing1 = PeldatixMesh.createCylinder(2.4f, 0.15f, 20, floatArrayOf(0.88f, 0.74f, 0.32f, 1f))
    private val chandelierGoldRing2 = PeldatixMesh.createCylinder(1.4f, 0.12f, 16, floatArrayOf(0.88f, 0.74f, 0.32f, 1f))
    private val chandelierCrystalOrb = PeldatixMesh.createSphere(0.28f, 8, 8, floatArrayOf(1f, 0.96f, 0.82f, 0.9f))

    // Palm tree nodes
    private val palmGoldenUrn = PeldatixMesh.createCylinder(0.85f, 1.25f, 16, floatArrayOf(0.85f, 0.72f, 0.38f, 1f))
    private val palmTrunk = PeldatixMesh.createCylinder(0.18f, 3.2f, 12, floatArrayOf(0.42f, 0.28f, 0.16f, 1f))
    private val palmFrond = PeldatixMesh.createBox(0.28f, 0.04f, 1.85f, floatArrayOf(0.14f, 0.52f, 0.24f, 1f))

    // Royal Center Fountain
    private val fountainBasinOuter = PeldatixMesh.createCylinder(3.6f, 0.7f, 24, floatArrayOf(0.10f, 0.12f, 0.16f, 1f))
    private val fountainOuterGoldRing = PeldatixMesh.createCylinder(3.75f, 0.10f, 24, floatArrayOf(0.85f, 0.72f, 0.38f, 1f))
    private val fountainBasinMiddle = PeldatixMesh.createCylinder(2.0f, 1.1f, 20, floatArrayOf(0.85f, 0.72f, 0.38f, 1f))
    private val fountainCenterSpire = PeldatixMesh.createCylinder(0.55f, 1.9f, 16, floatArrayOf(0.85f, 0.72f, 0.38f, 1f))
    private val fountainWater = PeldatixMesh.createCylinder(3.4f, 0.5f, 24, floatArrayOf(0.16f, 0.62f, 0.94f, 0.85f))

    // Boutique designs
    private val storeWallMesh = PeldatixMesh.createBox(18f, 8f, 1.2f, floatArrayOf(0.10f, 0.12f, 0.16f, 1f))
    private val storeGlassMesh = PeldatixMesh.createBox(14f, 5.5f, 0.2f, floatArrayOf(0.30f, 0.45f, 0.60f, 0.60f))
    private val storeGoldSignMesh = PeldatixMesh.createBox(16f, 1.4f, 0.3f, floatArrayOf(0.85f, 0.72f, 0.38f, 1f))
    private val storeInteriorPedestal = PeldatixMesh.createCylinder(0.8f, 1.4f, 14, floatArrayOf(0.85f, 0.72f, 0.38f, 1f))

    // Product podiums
    private val pedestalBaseMesh = PeldatixMesh.createCylinder(1.1f, 1.1f, 16, floatArrayOf(0.10f, 0.12f, 0.16f, 1f))
    private val pedestalGoldRing = PeldatixMesh.createCylinder(1.25f, 0.15f, 16, floatArrayOf(0.85f, 0.72f, 0.38f, 1f))
    private val pedestalVelvetTop = PeldatixMesh.createCylinder(0.95f, 0.14f, 16, floatArrayOf(0.48f, 0.08f, 0.12f, 1f))
    private val pedestalGlassVitrine = PeldatixMesh.createBox(1.2f, 1.3f, 1.2f, floatArrayOf(0.7f, 0.85f, 0.98f, 0.35f))
    private val pedestalShadowMesh = PeldatixMesh.createCylinder(1.3f, 0.005f, 16, floatArrayOf(0.04f, 0.05f, 0.08f, 0.4f))

    // Products on podiums
    private val watchProductMesh = PeldatixMesh.createCylinder(0.35f, 0.15f, 16, floatArrayOf(0.88f, 0.74f, 0.32f, 1f))
    private val perfumeProductMesh = PeldatixMesh.createBox(0.32f, 0.55f, 0.22f, floatArrayOf(0.85f, 0.45f, 0.65f, 0.9f))
    private val handbagProductMesh = PeldatixMesh.createBox(0.55f, 0.45f, 0.28f, floatArrayOf(0.65f, 0.25f, 0.2f, 1f))
    private val supercarProductMesh = PeldatixMesh.createBox(1.8f, 0.65f, 3.8f, floatArrayOf(0.85f, 0.15f, 0.15f, 1f))

    /**
     * The single pedestal store that render, findNearestPedestal and the public pedestals view all
     * read. It is filled by setupDefaultPedestals at construction and replaced by updateProducts.
     */
    private val pedestalList = mutableListOf<NativeProductPedestal>()
    /**
     * Returns the mutable list itself typed as read-only, not a copy. A caller holding it sees
     * later clears and refills from updateProducts.
     */
    val pedestals: List<NativeProductPedestal> get() = pedestalList

    private val tempMatrix = FloatArray(16)
    /**
     * Grows without bound from both update and render, so the clock advances by every deltaTime
     * passed to either. The motion math in render treats one unit as one second, for example 45
     * degrees of product spin per unit.
     */
    private var animationTime = 0f

    init {
        setupDefaultPedestals()
    }

    /**
     * Only advances the animation clock; nothing is drawn and no pedestal changes.
     */
    fun update(deltaTime: Float) {
        animationTime += deltaTime
    }

    /**
     * An empty list returns before clearing, so the current pedestals, defaults included, stay in
     * place. Otherwise the list is fully replaced by at most the first eight entries. Missing or
     * wrongly typed values fall back to defaults instead of failing.
     */
    fun updateProducts(products: List<Map<String, Any>>) {
        if (products.isEmpty()) return
        pedestalList.clear()

        // Eight fixed floor slots, one per product index. The first four are diagonal at (±14,
        // ±14) and the last four lie on the axes at distance 22.
        val defaultCoords = listOf(
            Pair(-14f, 14f), Pair(14f, 14f),
            Pair(-14f, -14f), Pair(14f, -14f),
            Pair(-22f, 0f), Pair(22f, 0f),
            Pair(0f, 22f), Pair(0f, -22f)
        )

        // take(8) caps the count at the number of slots. Products past the eighth are silently
        // dropped.
        products.take(8).forEachIndexed { i, p ->
            val coord = if (i in defaultCoords.indices) defaultCoords[i] else Pair(0f, 0f)
            // A missing or non-numeric id becomes index plus 100. For example, the third product
            // (index 2) without an id gets 102. Ids are not checked for duplicates.
            val id = (p["id"] as? Number)?.toLong() ?: (i + 100).toLong()
            val name = (p["name"] as? String) ?: "Luxury Product"
            // The Arabic name falls back to the English name, which itself falls back to a fixed
            // label. The price falls back to 999.0 and the category to "watch", so every pedestal
            // always has a drawable category.
            val nameAr = (p["name_ar"] as? String) ?: name
            val price = (p["price"] as? Number)?.toDouble() ?: 999.0
            val cat = (p["category"] as? String) ?: "watch"

            // Every pedestal created here gets the same gold color. Only the defaults carry
            // per-product colors.
            pedestalList.add(
                NativeProductPedestal(
                    id,
                    name,
                    nameAr,
                    price,
                    cat,
                    coord.first,
                    coord.second,
                    floatArrayOf(0.85f, 0.72f, 0.38f, 1f)
                )
            )
        }
    }

    /**
     * Resets the list to four hard-coded pedestals at (±8, ±8), with ids 101 to 104 and the
     * categories watch, handbag, perfume and supercar. This gives render each product branch even
     * before updateProducts is called.
     */
    private fun setupDefaultPedestals() {
        pedestalList.clear()
        pedestalList.add(
            NativeProductPedestal(
                101L,
                "Rolex Cosmograph Daytona 18k Everose Gold",
                "ساعة رولكس دايتونا ذهب إيفروز 18 قيراط",
                45000.0,
                "watch",
                -8f,
                8f,
                floatArrayOf(0.88f, 0.74f, 0.32f, 1f)
            )
        )
        pedestalList.add(
            NativeProductPedestal(
                102L,
                "Hermès Birkin 30 Crocodile Porosus",
                "حقيبة هيرميس بيركين 30 جلد تمساح ملكي",
                38500.0,
                "handbag",
                8f,
                8f,
                floatArrayOf(0.65f, 0.25f, 0.2f, 1f)
            )
        )
        pedestalList.add(
            NativeProductPedestal(
                103L,
                "Royal Amber & Taif Rose Imperial Flacon",
                "عطر العنبر والورد الطائفي الإمبراطوري",
                1450.0,
                "perfume",
                -8f,
                -8f,
                floatArrayOf(0.85f, 0.45f, 0.65f, 1f)
            )
        )
        pedestalList.add(
            NativeProductPedestal(
                104L,
                "Bugatti Tourbillon V16 Exclusive Edition",
                "بوغاتي توربيون V16 الإصدار الملكي الحصري",
                4200000.0,
                "supercar",
                8f,
                -8f,
                floatArrayOf(0.12f, 0.42f, 0.88f, 1f)
            )
        )
    }

    /**
     * Draws the whole scene in a fixed order: sky, floors, rosette, fountain, columns and palms,
     * beams and skylight, chandeliers, boutiques, then pedestals. Each part first resets model to
     * identity, so no transform carries over from one part to the next. deltaTime is added to
     * animationTime here as well as in update.
     */
    fun render(
        shader: PeldatixShader,
        viewMatrix: FloatArray,
        projMatrix: FloatArray,
        deltaTime: Float,
        textureManager: PeldatixTextureManager? = null,
        isUltraHd: Boolean = false
    ) {
        // Advancing before drawing means this frame's water and product motion already include
        // deltaTime.
        animationTime += deltaTime
        val model = FloatArray(16)

        // Textures are only used in Ultra HD mode; 0 means untextured
        val marbleTex = if (isUltraHd && textureManager != null) textureManager.getTextureId("marble") else 0
        val domeTex = if (isUltraHd && textureManager != null) textureManager.getTextureId("dome") else 0
        val rolexTex = if (isUltraHd && textureManager != null) textureManager.getTextureId("rolex") else 0
        val chanelTex = if (isUltraHd && textureManager != null) textureManager.getTextureId("chanel") else 0
        val perfumesTex = if (isUltraHd && textureManager != null) textureManager.getTextureId("perfumes") else 0
        val bugattiTex = if (isUltraHd && textureManager != null) textureManager.getTextureId("bugatti") else 0

        // 1. Sky Dome (Rendered first as background)
        Matrix.setIdentityM(model, 0)
        // The dome is raised 9 units while every other part is placed around the origin.
        Matrix.translateM(model, 0, 0f, 9f, 0f)
        twilightSkyDome.draw(shader, model, viewMatrix, projMatrix)

        // 2. Obsidian Base Floor
        Matrix.setIdentityM(model, 0)
        // Sits 0.01 below the marble floor at height 0, so the two large planes never share a
        // plane where both are drawn.
        Matrix.translateM(model, 0, 0f, -0.01f, 0f)
        baseObsidianFloor.draw(shader, model, viewMatrix, projMatrix)

        // 3. Carrara Marble Checkerboard Floor
        Matrix.setIdentityM(model, 0)
        // uvScale 14 repeats the marble texture across the checker floor. When marbleTex is 0 the
        // floor is drawn untextured.
        carraraMarbleFloor.draw(shader, model, viewMatrix, projMatrix, textureId = marbleTex, uvScale = 14.0f)

        // 4. Royal Rosette Compass
        Matrix.setIdentityM(model, 0)
        // The three rosette discs are raised 0.008, 0.012 and 0.016 in turn, so each smaller disc
        // lies above the wider one under it. Reordering or equalizing these heights would make the
        // discs share a plane.
        Matrix.translateM(model, 0, 0f, 0.008f, 0f)
        rosetteOuterBlack.draw(shader, model, viewMatrix, projMatrix)
        Matrix.setIdentityM(model, 0)
        Matrix.translateM(model, 0, 0f, 0.012f, 0f)
        rosetteGoldBand.draw(shader, model, viewMatrix, projMatrix)
        Matrix.setIdentityM(model, 0)
        Matrix.translateM(model, 0, 0f, 0.016f, 0f)
        rosetteWhiteCore.draw(shader, model, viewMatrix, projMatrix, textureId = marbleTex, uvScale = 2.0f)

        // 5. Center Royal Fountain
        Matrix.setIdentityM(model, 0)
        // The fountain pieces are stacked by Y offset: outer basin at 0.35, gold ring at 0.70,
        // middle basin at 0.65 and spire at 1.10. Each offset is tied to the mesh heights set in
        // the fields.
        Matrix.translateM(model, 0, 0f, 0.35f, 0f)
        fountainBasinOuter.draw(shader, model, viewMatrix, projMatrix)
        Matrix.setIdentityM(model, 0)
        Matrix.translateM(model, 0, 0f, 0.70f, 0f)
        fountainOuterGoldRing.draw(shader, model, viewMatrix, projMatrix)
        Matrix.setIdentityM(model, 0)
        Matrix.translateM(model, 0, 0f, 0.65f, 0f)
        fountainBasinMiddle.draw(shader, model, viewMatrix, projMatrix)
        Matrix.setIdentityM(model, 0)
        Matrix.translateM(model, 0, 0f, 1.10f, 0f)
        fountainCenterSpire.draw(shader, model, viewMatrix, projMatrix)

        // Bobs the water by at most ±0.03 at rate 3.2. At animationTime 0, sin is 0, so the water
        // sits at 0.42. Over time its height stays between 0.39 and 0.45.
        val waterBounce = sin(animationTime * 3.2).toFloat() * 0.03f
        Matrix.setIdentityM(model, 0)
        Matrix.translateM(model, 0, 0f, 0.42f + waterBounce, 0f)
        fountainWater.draw(shader, model, viewMatrix, projMatrix)

        // 6. Structural Peristyle Columns & Gold Palm Groves
        val colRadius = 18f
        // Twelve columns on a circle of radius 18, spaced 30 degrees apart. For example, i = 3
        // gives an angle of π/2, so cx ≈ 0 and cz = 18.
        for (i in 0 until 12) {
            val angle = i * (2.0 * PI / 12.0)
            val cx = (colRadius * cos(angle)).toFloat()
            val cz = (colRadius * sin(angle)).toFloat()

            Matrix.setIdentityM(model, 0)
            // The shadow disc sits 0.005 above the floor, below the lowest rosette disc, so it
            // stays over the marble without sharing its plane.
            Matrix.translateM(model, 0, cx, 0.005f, cz)
            columnShadowMesh.draw(shader, model, viewMatrix, projMatrix)

            Matrix.setIdentityM(model, 0)
            Matrix.translateM(model, 0, cx, 0.45f, cz)
            columnPlinthMesh.draw(shader, model, viewMatrix, projMatrix)

            Matrix.setIdentityM(model, 0)
            // The Y offsets for plinth (0.45), shaft (6.9) and capital (13.4) stack the three
            // column pieces. The capital height also matches the arch gold trim at 13.4.
            Matrix.translateM(model, 0, cx, 6.9f, cz)
            columnShaftMesh.draw(shader, model, viewMatrix, projMatrix, textureId = marbleTex, uvScale = 3.0f)

            Matrix.setIdentityM(model, 0)
            Matrix.translateM(model, 0, cx, 13.4f, cz)
            columnCapitalMesh.draw(shader, model, viewMatrix, projMatrix)

            // Only even indices get a palm, which gives six palms. Each one is pulled inward to
            // 0.84 of the column position, radius 15.12, so it stands inside the ring rather than
            // in the column.
            if (i % 2 == 0) {
                val px = cx * 0.84f
                val pz = cz * 0.84f

                Matrix.setIdentityM(model, 0)
                Matrix.translateM(model, 0, px, 0.62f, pz)
                palmGoldenUrn.draw(shader, model, viewMatrix, projMatrix)

                Matrix.setIdentityM(model, 0)
                Matrix.translateM(model, 0, px, 2.6f, pz)
                palmTrunk.draw(shader, model, viewMatrix, projMatrix)

                // Six fronds, 60 degrees apart, fan around the top of each trunk at height 4.1.
                for (f in 0 until 6) {
                    val fAngle = f * 60f
                    Matrix.setIdentityM(model, 0)
                    Matrix.translateM(model, 0, px, 4.1f, pz)
                    // translateM and rotateM post-multiply, so the last call acts on vertices
                    // first. Each frond is shifted 0.9 along its length, tilted 25 degrees about
                    // X, turned by fAngle about Y, and only then moved to the palm top. Changing
                    // the call order changes the shape of the fan.
                    Matrix.rotateM(model, 0, fAngle, 0f, 1f, 0f)
                    Matrix.rotateM(model, 0, -25f, 1f, 0f, 0f)
                    Matrix.translateM(model, 0, 0f, 0f, 0.9f)
                    palmFrond.draw(shader, model, viewMatrix, projMatrix)
                }
            }
        }

        // 7. Structural Arching Beams & Glass Skylights
        Matrix.setIdentityM(model, 0)
        Matrix.translateM(model, 0, 0f, 13.8f, 0f)
        // The beam mesh is long along Z. Drawing it again below with a 90-degree turn about Y
        // makes a cross over the center at height 13.8.
        archBeamMesh.draw(shader, model, viewMatrix, projMatrix)

        Matrix.setIdentityM(model, 0)
        Matrix.translateM(model, 0, 0f, 13.8f, 0f)
        Matrix.rotateM(model, 0, 90f, 0f, 1f, 0f)
        archBeamMesh.draw(shader, model, viewMatrix, projMatrix)

        Matrix.setIdentityM(model, 0)
        Matrix.translateM(model, 0, 0f, 13.4f, 0f)
        // Drawn once without rotation, so the gold trim runs only along the Z beam.
        archGoldTrim.draw(shader, model, viewMatrix, projMatrix)

        Matrix.setIdentityM(model, 0)
        Matrix.translateM(model, 0, 0f, 14.5f, 0f)
        skylightGlassDome.draw(shader, model, viewMatrix, projMatrix, textureId = domeTex, uvScale = 1.0f)

        // 8. Glowing Crystal Chandeliers
        val chandCoords = listOf(
            Pair(-10f, -10f), Pair(10f, -10f), Pair(-10f, 10f), Pair(10f, 10f)
        )
        // The chandeliers hang at the four (±10, ±10) corners. Each has a wide ring at 10.2, a
        // smaller ring at 9.6 and a crystal orb at 9.0, so the parts narrow as they descend.
        chandCoords.forEach { c ->
            Matrix.setIdentityM(model, 0)
            Matrix.translateM(model, 0, c.first, 10.2f, c.second)
            chandelierGoldRing1.draw(shader, model, viewMatrix, projMatrix)

            Matrix.setIdentityM(model, 0)
            Matrix.translateM(model, 0, c.first, 9.6f, c.second)
            chandelierGoldRing2.draw(shader, model, viewMatrix, projMatrix)

            Matrix.setIdentityM(model, 0)
            Matrix.translateM(model, 0, c.first, 9.0f, c.second)
            chandelierCrystalOrb.draw(shader, model, viewMatrix, projMatrix)
        }

        // 9. Cardinal Boutiques (Rolex, Chanel, Perfumes, Bugatti)
        renderBoutique(shader, viewMatrix, projMatrix, 0f, -24f, 0f, "ROLEX", rolexTex)
        // The boutiques sit 24 units out on each axis. Each rotation turns the boutique's local
        // +Z, where its glass and sign are placed, toward the origin. For example, 90 degrees at x
        // = -24 maps +Z to +X.
        renderBoutique(shader, viewMatrix, projMatrix, 0f, 24f, 180f, "CHANEL", chanelTex)
        renderBoutique(shader, viewMatrix, projMatrix, -24f, 0f, 90f, "ROYAL PERFUMES", perfumesTex)
        renderBoutique(shader, viewMatrix, projMatrix, 24f, 0f, -90f, "BUGATTI", bugattiTex)

        // 10. Product Showcases
        val rotationAngle = (animationTime * 45f) % 360f
        // The products spin 45 degrees per unit of animationTime, wrapped to under 360. For
        // example, at time 10 the angle is 450 % 360 = 90. The bounce swings by at most ±0.08 at
        // rate 2.5.
        val bounce = sin(animationTime * 2.5).toFloat() * 0.08f

        // Every pedestal gets the same stack: floor shadow at 0.005, base at 0.55, rim at 1.05,
        // velvet at 1.15 and vitrine at 1.85. Only the floating product differs by category.
        pedestalList.forEach { ped ->
            // Shadow
            Matrix.setIdentityM(model, 0)
            Matrix.translateM(model, 0, ped.posX, 0.005f, ped.posZ)
            pedestalShadowMesh.draw(shader, model, viewMatrix, projMatrix)

            // Podium Base
            Matrix.setIdentityM(model, 0)
            Matrix.translateM(model, 0, ped.posX, 0.55f, ped.posZ)
            pedestalBaseMesh.draw(shader, model, viewMatrix, projMatrix)

            // Gold Rim
            Matrix.setIdentityM(model, 0)
            Matrix.translateM(model, 0, ped.posX, 1.05f, ped.posZ)
            pedestalGoldRing.draw(shader, model, viewMatrix, projMatrix)

            // Velvet Pad
            Matrix.setIdentityM(model, 0)
            Matrix.translateM(model, 0, ped.posX, 1.15f, ped.posZ)
            pedestalVelvetTop.draw(shader, model, viewMatrix, projMatrix)

            // Crystal Vitrine
            Matrix.setIdentityM(model, 0)
            Matrix.translateM(model, 0, ped.posX, 1.85f, ped.posZ)
            pedestalGlassVitrine.draw(shader, model, viewMatrix, projMatrix)

            // Floating Product
            Matrix.setIdentityM(model, 0)
            // The product floats at 1.55 plus the bounce, inside the vitrine height range, and is
            // turned about Y by the shared spin angle.
            Matrix.translateM(model, 0, ped.posX, 1.55f + bounce, ped.posZ)
            Matrix.rotateM(model, 0, rotationAngle, 0f, 1f, 0f)

            // There is no else branch. A category other than these four still gets its pedestal
            // and vitrine but no product mesh. updateProducts passes any category string through
            // unchanged.
            when (ped.category) {
                "watch" -> watchProductMesh.draw(shader, model, viewMatrix, projMatrix, ped.color)
                "perfume" -> perfumeProductMesh.draw(shader, model, viewMatrix, projMatrix, ped.color)
                "handbag" -> handbagProductMesh.draw(shader, model, viewMatrix, projMatrix, ped.color)
                "supercar" -> {
                    // The car discards the floating transform. It is rebuilt at a fixed height of
                    // 0.45 with no bounce, and it turns at 0.4 of the product spin speed. For
                    // example, at time 10 it is at 36 degrees.
                    Matrix.setIdentityM(model, 0)
                    Matrix.translateM(model, 0, ped.posX, 0.45f, ped.posZ)
                    Matrix.rotateM(model, 0, rotationAngle * 0.4f, 0f, 1f, 0f)
                    supercarProductMesh.draw(shader, model, viewMatrix, projMatrix, ped.color)
                }
            }
        }
    }

    /**
     * Draws one boutique at (x, z), turned by rotY about Y. Every piece is positioned in that
     * turned frame, so one rotation turns the wall, glass, sign and interior pedestal together. It
     * uses its own matrix, separate from the one in render.
     */
    private fun renderBoutique(
        shader: PeldatixShader,
        viewMatrix: FloatArray,
        projMatrix: FloatArray,
        x: Float,
        z: Float,
        rotY: Float,
        boutiqueName: String,
        textureId: Int = 0
    ) {
        val model = FloatArray(16)

        Matrix.setIdentityM(model, 0)
        Matrix.translateM(model, 0, x, 4f, z)
        // The rotation comes after the translation, so later local Z offsets are measured along
        // the boutique's facing direction, not the world Z axis.
        Matrix.rotateM(model, 0, rotY, 0f, 1f, 0f)
        storeWallMesh.draw(shader, model, viewMatrix, projMatrix)

        // Glass Showcase Panels
        Matrix.setIdentityM(model, 0)
        Matrix.translateM(model, 0, x, 3.2f, z)
        Matrix.rotateM(model, 0, rotY, 0f, 1f, 0f)
        // The glass is pushed 0.6 toward the front and the sign 0.65, so both sit on the front of
        // the wall. The passed texture, 0 outside Ultra HD, is applied only to the glass.
        Matrix.translateM(model, 0, 0f, 0f, 0.6f)
        storeGlassMesh.draw(shader, model, viewMatrix, projMatrix, textureId = textureId, uvScale = 1.0f)

        Matrix.setIdentityM(model, 0)
        Matrix.translateM(model, 0, x, 7.2f, z)
        Matrix.rotateM(model, 0, rotY, 0f, 1f, 0f)
        Matrix.translateM(model, 0, 0f, 0f, 0.65f)
        storeGoldSignMesh.draw(shader, model, viewMatrix, projMatrix)

        Matrix.setIdentityM(model, 0)
        Matrix.translateM(model, 0, x, 1.4f, z)
        Matrix.rotateM(model, 0, rotY, 0f, 1f, 0f)
        // The interior pedestal goes 0.4 the other way, behind the glass side of the wall.
        Matrix.translateM(model, 0, 0f, 0f, -0.4f)
        storeInteriorPedestal.draw(shader, model, viewMatrix, projMatrix)
    }

    /**
     * Returns the pedestal closest to the player on the X-Z plane, ignoring height, or null if
     * none is strictly inside maxDistance. For example, a player at (-8, 5) is at squared distance
     * 9 from the default pedestal at (-8, 8). That is below 3.8² = 14.44, so the pedestal is
     * returned.
     */
    fun findNearestPedestal(playerX: Float, playerZ: Float, maxDistance: Float = 3.8f): NativeProductPedestal? {
        var closest: NativeProductPedestal? = null
        // Squared distances avoid a square root. The limit starts at the squared radius, so a
        // negative maxDistance acts like its absolute value.
        var minDistanceSq = maxDistance * maxDistance

        pedestalList.forEach { ped ->
            val dx = ped.posX - playerX
            val dz = ped.posZ - playerZ
            val distSq = dx * dx + dz * dz
            // The comparison is strict, so a pedestal exactly at the limit is not returned. For
            // equal distances, the earlier pedestal in the list wins, because a later one has to
            // be strictly closer to replace it.
            if (distSq < minDistanceSq) {
                minDistanceSq = distSq
                closest = ped
            }
        }
        return closest
    }

    /**
     * Passes each mesh field to its destroy. Any new mesh field must be added here, or it will not
     * be released along with the rest.
     */
    fun destroy() {
        baseObsidianFloor.destroy()
        carraraMarbleFloor.destroy()
        rosetteOuterBlack.destroy()
        rosetteGoldBand.destroy()
        rosetteWhiteCore.destroy()
        columnShaftMesh.destroy()
        columnPlinthMesh.destroy()
        columnCapitalMesh.destroy()
        columnShadowMesh.destroy()
        archBeamMesh.destroy()
        archGoldTrim.destroy()
        skylightGlassDome.destroy()
        twilightSkyDome.destroy()
        chandelierGoldRing1.destroy()
        chandelierGoldRing2.destroy()
        chandelierCrystalOrb.destroy()
        palmGoldenUrn.destroy()
        palmTrunk.destroy()
        palmFrond.destroy()
        fountainBasinOuter.destroy()
        fountainOuterGoldRing.destroy()
        fountainBasinMiddle.destroy()
        fountainCenterSpire.destroy()
        fountainWater.destroy()
        storeWallMesh.destroy()
        storeGlassMesh.destroy()
        storeGoldSignMesh.destroy()
        storeInteriorPedestal.destroy()
        pedestalBaseMesh.destroy()
        pedestalGoldRing.destroy()
        pedestalVelvetTop.destroy()
        pedestalGlassVitrine.destroy()
        pedestalShadowMesh.destroy()
        watchProductMesh.destroy()
        perfumeProductMesh.destroy()
        handbagProductMesh.destroy()
        supercarProductMesh.destroy()
    }
}
