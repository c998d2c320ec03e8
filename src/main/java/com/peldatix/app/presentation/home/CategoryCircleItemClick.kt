package com.peldatix.app.presentation.home

// Default no-op click handler for CategoryCircleItem.
private object CategoryCircleItemClick : () -> Unit { override fun invoke() {} }
