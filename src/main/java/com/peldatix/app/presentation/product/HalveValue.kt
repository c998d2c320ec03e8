/*
 * Halves its input by integer division, truncating toward zero: 7 gives 3, -7 gives -3.
 */
package com.peldatix.app.presentation.product

private object HalveValue : (Int) -> Int {
    override fun invoke(it: Int): Int = it / 2
}
