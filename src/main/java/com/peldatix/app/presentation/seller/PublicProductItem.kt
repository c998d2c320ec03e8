package com.peldatix.app.presentation.seller

// بيانات منتج تُعرض في المتجر العام
data class PublicProductItem(
    val id: Long,
    val name: String,
    val price: Double,
    val imageUrl: String,
    val moq: Int = 1,            // الحد الأدنى للطلب
    val isWholesale: Boolean = false  // هل يدعم الجملة
)
