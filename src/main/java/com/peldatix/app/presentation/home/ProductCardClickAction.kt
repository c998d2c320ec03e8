package com.peldatix.app.presentation.home

import com.peldatix.app.domain.model.Product

/** Adapter from a single-arg product click callback to a no-arg action. */
internal fun ((Long) -> Unit).asClickAction(product: Product): () -> Unit = { this(product.id) }
