/*
 * Exposes the Dispatcharr auth broker and client from the app-wide singleton graph, so code that
 * cannot use constructor injection can fetch both.
 */
package com.zalvirix.android.feature.livetv

import com.zalvirix.android.core.network.DispatcharrAuthBroker
import com.zalvirix.android.core.network.DispatcharrClient
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ProgramInfoEntryPoint {
    fun dispatcharrAuth(): DispatcharrAuthBroker
    fun dispatcharrClient(): DispatcharrClient
}
