/*
 * Provides a Compose DisposableEffect result that detaches the given observer from the owner's
 * lifecycle when the effect is disposed.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class HomeWifiObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    ) : DisposableEffectResult by object : DisposableEffectResult {
        /**
         * Without this removal, the observer would keep receiving lifecycle events after the
         * effect ends.
         */
        override fun dispose() =
            lifecycleOwner.lifecycle.removeObserver(observer)
    }
