package com.peldatix.app.presentation.vendor

/** Callback that does nothing. */
internal val VendorApplicationNoOp: () -> Unit = {}
