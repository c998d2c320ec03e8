/*
 * Lets code that Hilt does not inject fetch RealtimeManager from the SingletonComponent.
 */
package com.peldatix.app.core.network

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface RealtimeEntryPoint {
    fun realtimeManager(): RealtimeManager
}
