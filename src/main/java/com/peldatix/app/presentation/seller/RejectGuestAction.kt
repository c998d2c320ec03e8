package com.peldatix.app.presentation.seller

import com.peldatix.app.presentation.livestream.LiveJoinRequest

// পেন্ডিং রিকোয়েস্ট সরিয়ে ফেলা
fun rejectGuestAction(onRejectGuest: (Long) -> Unit, req: LiveJoinRequest): () -> Unit = {
    onRejectGuest(req.userId)
}
