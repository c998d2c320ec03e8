package com.peldatix.app.presentation.seller

import com.peldatix.app.presentation.livestream.LiveJoinRequest

// স্পিকার বা ভিডিও সিট অপশন হ্যান্ডেল করে একসেপ্ট করা
fun acceptGuestAction(
    onAcceptGuest: (Long, String, Boolean) -> Unit,
    req: LiveJoinRequest
): () -> Unit = {
    onAcceptGuest(req.userId, req.userName, req.wantsVideo)
}
