/*
 * A Hilt entry point that lets code outside constructor injection fetch ChatWebSocketClient from
 * the singleton component.
 */
package com.peldatix.app.presentation.seller

import com.peldatix.app.data.remote.ChatWebSocketClient
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ChatDialogEntryPoint {
    fun chatWebSocketClient(): ChatWebSocketClient
}
