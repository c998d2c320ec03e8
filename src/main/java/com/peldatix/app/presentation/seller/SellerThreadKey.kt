package com.peldatix.app.presentation.seller

/** Key for seller message thread items. */
internal class SellerThreadKey : (Int, SellerMessageThread) -> String {
    override fun invoke(index: Int, thread: SellerMessageThread): String {
        // The index keeps keys distinct for threads sharing an id (id 7 at index 2 gives
        // "seller_thread_7_2"). The key changes when a thread moves.
        return "seller_thread_${thread.id}_$index"
    }
}
