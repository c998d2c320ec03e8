package com.peldatix.app.core.util

// Result of image validation
data class ImageValidationResult(
    val isValid: Boolean,
    val width: Int = 0,
    val height: Int = 0,
    val fileSizeBytes: Long = 0,
    val mimeType: String = "",
    val errorMessage: String? = null
)
