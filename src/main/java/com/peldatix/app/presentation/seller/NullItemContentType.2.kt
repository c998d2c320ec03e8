package com.peldatix.app.presentation.seller

/**
 * Every item gets the same null content type, so all rows share one type.
 */
val nullItemContentType: (Any?) -> Any? = { null }
