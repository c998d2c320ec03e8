/*
 * Does the same index-to-item lookup as ItemsContentTypeAt but yields the item's key, which is
 * never null.
 */
package com.peldatix.app.presentation.wholesale

import kotlin.jvm.internal.Lambda

class ItemsKeyAt(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Lambda<Any>(1), Function1<Int, Any> {
    public override fun invoke(index: Int): Any {
        return key(items.get(index))
    }
}
