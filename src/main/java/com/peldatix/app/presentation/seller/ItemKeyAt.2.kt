package com.peldatix.app.presentation.seller

/**
 * Maps an index to its item's key. An out-of-range index throws.
 */
class ItemKeyAt(
    private val key: (Triple<String, StudioClarityMode, String>) -> Any?,
    private val items: List<Triple<String, StudioClarityMode, String>>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
