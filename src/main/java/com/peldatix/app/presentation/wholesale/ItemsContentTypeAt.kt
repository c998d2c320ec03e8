/*
 * Turns a per-item content-type function into a per-index one, and an index outside items makes
 * get throw.
 */
package com.peldatix.app.presentation.wholesale

import kotlin.jvm.internal.Lambda

class ItemsContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
    public override fun invoke(index: Int): Any? {
        return contentType(items.get(index))
    }
}
