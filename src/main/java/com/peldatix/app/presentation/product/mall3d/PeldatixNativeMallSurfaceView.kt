package com.peldatix.app.presentation.product.mall3d

import android.annotation.SuppressLint
import android.content.Context
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import com.peldatix.app.presentation.product.mall3d.engine.PeldatixGlRenderer
import com.peldatix.app.presentation.product.mall3d.world.NativeProductPedestal

/**
 * The native 3D mall: a GL ES 3 surface drawn by PeldatixGlRenderer. Calls from the UI thread are
 * queued onto the GL thread; the renderer's answers (the nearby pedestal, an add to cart) come
 * back on the main thread through [onProximityChanged] and [onAddToCart].
 */
@SuppressLint("ViewConstructor")
class PeldatixNativeMallSurfaceView(context: Context) : GLSurfaceView(context) {
    val renderer = PeldatixGlRenderer(context)
    var onAddToCart: ((productId: Long, quantity: Int) -> Unit)? = null
    var onProximityChanged: ((NativeProductPedestal?) -> Unit)?
        get() = renderer.onProximityChanged
        set(value) { renderer.onProximityChanged = value }
    private var lastX = 0f
    private var lastY = 0f

    init {
        setEGLContextClientVersion(3)
        setRenderer(renderer)
        renderMode = RENDERMODE_CONTINUOUSLY
    }

    fun setMovement(x: Float, z: Float) = queueEvent { renderer.inputMoveX = x; renderer.inputMoveZ = z }

    fun setSprint(active: Boolean) = queueEvent { renderer.isSprint = active }

    fun setCameraMode(thirdPerson: Boolean) = queueEvent { renderer.isThirdPerson = thirdPerson }

    fun setShopperAppearance(gender: String, wardrobeIndex: Int) = queueEvent {
        renderer.character.gender = gender
        renderer.character.wardrobeIndex = wardrobeIndex
    }

    fun setShoppingBags(count: Int) = queueEvent { renderer.character.shoppingBagCount = count }

    fun teleportToZone(zone: String) = queueEvent { renderer.teleportToZone(zone) }

    fun focusOnFloor(floor: Int) = teleportToZone("floor_$floor")

    /** Products for the pedestals: maps with id, name, name_ar, price and category. */
    fun updateProducts(products: List<Map<String, Any>>) = queueEvent { renderer.mallWorld.updateProducts(products) }

    /** The shopper takes the product's model in a bag, and the add goes on to the cart. */
    fun addToCartAR(meshModelId: String, productScriptName: String, modelUrl: String) {
        val productId = meshModelId.substringAfterLast('_').toLongOrNull() ?: return
        queueEvent { renderer.character.shoppingBagCount++ }
        onAddToCart?.invoke(productId, 1)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            val dx = event.x - lastX
            val dy = event.y - lastY
            queueEvent { renderer.rotateCamera(-dy * 0.15f, dx * 0.2f) }
        }
        lastX = event.x
        lastY = event.y
        return true
    }
}
