package com.zalvirix.android.feature.livetv

import com.zalvirix.android.core.network.DispatcharrAuthBroker
import com.zalvirix.android.core.network.DispatcharrClient

/**
 * Gives code outside Hilt injection the singleton broker and client.
 */
@dagger.hilt.EntryPoint
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
interface ProgramInfoEntryPoint {
    fun dispatcharrAuth(): DispatcharrAuthBroker
    fun dispatcharrClient(): DispatcharrClient
}
