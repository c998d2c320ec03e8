package com.peldatix.app.presentation.product

/**
 * Same truncating halving as HalveCount, e.g. 5 → 2.
 */
class HalveIndex : kotlin.jvm.functions.Function1<Int, Int> {
    override fun invoke(it: Int): Int {
        return it / 2
    }
}
