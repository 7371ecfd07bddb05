/*
 * Wraps a SettingsViewModel as a Float callback, and each call passes the scale unchanged to
 * setDisplayScaleMovies on the stored receiver.
 */
package com.zalvirix.android.feature.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DisplayScaleMoviesReference(settingsViewModel: SettingsViewModel) :
    FunctionReferenceImpl(1, settingsViewModel, SettingsViewModel::class.java, "setDisplayScaleMovies", "setDisplayScaleMovies(F)V", 0),
    (Float) -> Any? {

    override fun invoke(scale: Float) {
        (receiver as SettingsViewModel).setDisplayScaleMovies(scale)
    }
}
