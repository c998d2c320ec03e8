package com.peldatix.app.presentation.seller

/** Item key for the chat list: delegates to [key] with the index and the message at that index. */
internal class SellerChatItemsKey(
    private val key: (Int, LiveInstantMessage) -> Any,
    private val items: List<LiveInstantMessage>,
) : Function1<Int, Any> {
    /**
     * The index must lie within items, or the lookup throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
