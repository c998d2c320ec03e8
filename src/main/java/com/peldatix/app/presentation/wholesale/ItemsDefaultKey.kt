/*
 * Maps every item to null, whatever the item is.
 */
package com.peldatix.app.presentation.wholesale

import kotlin.jvm.internal.Lambda

object ItemsDefaultKey : Lambda<Void?>(1), Function1<Any?, Void?> {
    public override fun invoke(item: Any?): Void? {
        return null
    }
}
