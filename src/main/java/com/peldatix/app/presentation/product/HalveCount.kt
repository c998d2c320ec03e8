package com.peldatix.app.presentation.product

/**
 * Halves an Int with integer division toward zero, e.g. 7 → 3, -7 → -3.
 */
class HalveCount : kotlin.jvm.functions.Function1<Int, Int> {
    override fun invoke(it: Int): Int {
        return it / 2
    }
}
