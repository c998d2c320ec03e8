package com.peldatix.app.presentation.seller

/** Returns null for every item. */
internal class NullItemKey : (Any?) -> Nothing? {
    /**
     * The Nothing? return type means null is the only value this can return.
     */
    override fun invoke(item: Any?): Nothing? = null
}
