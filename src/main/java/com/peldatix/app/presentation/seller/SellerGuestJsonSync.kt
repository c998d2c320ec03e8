/*
 * Walks a JSON array of guest records and routes each one to SellerLiveStudioManager. REQUESTED
 * entries become join requests, ACCEPTED or CONNECTED entries become speakers, and any other
 * status is ignored.
 */
package com.peldatix.app.presentation.seller

import org.json.JSONArray

internal suspend fun syncGuestsFromJson(jsonArr: JSONArray) {
    for (i in 0 until jsonArr.length()) {
        val obj = jsonArr.optJSONObject(i) ?: continue
        val status = obj.optString("status", "")
        val pUserId = obj.optLong("userId", 0L)
        val pName = obj.optString("userName", "ضيف").takeIf { it.isNotBlank() } ?: "ضيف"
        val pAvatar = if (obj.isNull("avatarUrl")) null else obj.optString("avatarUrl", null)
        val pWantsVideo = obj.optBoolean("videoEnabled", false) ||
                          obj.optBoolean("cameraEnabled", false)

        // Skips entries without a positive userId, including a missing key, which defaults to 0.
        if (pUserId <= 0L) continue
        
        when {
            status.equals("REQUESTED", ignoreCase = true) -> {
                SellerLiveStudioManager.addJoinRequest(pUserId, pName, pAvatar, pWantsVideo)
            }
            status.equals("ACCEPTED", ignoreCase = true) || 
            status.equals("CONNECTED", ignoreCase = true) -> {
                SellerLiveStudioManager.addSpeaker(pUserId, pName, pAvatar, pWantsVideo)
            }
        }
    }
}
