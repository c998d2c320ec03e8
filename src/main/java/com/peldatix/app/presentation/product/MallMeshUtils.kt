package com.peldatix.app.presentation.product

import com.peldatix.app.BuildConfig

/** Names of a mall product's 3D model, as the native mall view takes them. */
object MallMeshUtils {
    fun productIdToModelId(product: MallProduct): String = "mall_model_${product.id}"

    fun productIdToPrefabName(product: MallProduct): String = "Product_${product.id}"

    fun getMallModelDownloadUrl(product: MallProduct): String =
        "${BuildConfig.API_BASE_URL}media/mall/${productIdToModelId(product)}.glb"
}
