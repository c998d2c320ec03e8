package com.peldatix.app.presentation.seller

/** Supplies the reward tier progress. */
private class SellerStudioRewardsTierProgress(
    private val tierProgress: Float
) : () -> Float {
    /**
     * Returns the value fixed at construction, the same on every call.
     */
    override fun invoke(): Float = tierProgress
}
