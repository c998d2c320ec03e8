package com.peldatix.app.presentation.home

@Suppress(
    "T_AVOID_FUNCTION_TYPE_USAGE",
    "T_AVOID_PARENS",
    "T_AVOID_BRACES",
    "T_NEWLINE_AROUND_EXPRESSIONS",
)
class IndexedItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * items[index] throws IndexOutOfBoundsException when index falls outside the list.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
