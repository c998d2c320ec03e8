/*
 * No-argument callable that passes its captured scope, user id, token and thread state straight to
 * refreshThreadsSilently and returns that call's result.
 */
package com.peldatix.app.presentation.seller

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal class RefreshThreadsAction(
    private val coroutineScope: CoroutineScope,
    private val userId: Long,
    private val jwtToken: String,
    private val messageThreadsDelegate: MutableState<List<SellerMessageThread>>
) : () -> Unit {
    override fun invoke() = refreshThreadsSilently(coroutineScope, userId, jwtToken, messageThreadsDelegate)
}
