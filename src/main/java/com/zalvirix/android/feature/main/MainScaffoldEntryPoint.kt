/*
 * Gives code that cannot use constructor injection a way to get the player holder and window state
 * through a Hilt entry point.
 */
package com.zalvirix.android.feature.main

import com.zalvirix.android.core.playback.AerioExoPlayerHolder
import com.zalvirix.android.feature.player.ExoWindowState
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Entry-point accessor for the [AerioExoPlayerHolder] and
 * [ExoWindowState] instances.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface MainScaffoldEntryPoint {
    /**
     * Both accessors are resolved from the singleton component.
     */
    fun exoPlayerHolder(): AerioExoPlayerHolder
    fun exoWindowState(): ExoWindowState
}
