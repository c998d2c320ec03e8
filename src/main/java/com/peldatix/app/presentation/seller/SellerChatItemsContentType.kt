package com.peldatix.app.presentation.seller

/**
 * Every index maps to null, so all chat rows share one content type.
 */
internal class SellerChatItemsContentType(
    private val items: List<LiveInstantMessage>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // No content type is used; the lookup still checks the index against the list.
        items[index]
        return null
    }
}
