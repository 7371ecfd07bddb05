/*
 * Wraps a SettingsViewModel as a Boolean callback, and each call forwards the flag to
 * setCategoryColorsEnabled on that stored receiver.
 */
package com.zalvirix.android.feature.settings

import kotlin.jvm.internal.FunctionReferenceImpl

internal class CategoryColorsEnabledReference(settingsViewModel: SettingsViewModel) :
    FunctionReferenceImpl(1, settingsViewModel, SettingsViewModel::class.java, "setCategoryColorsEnabled", "setCategoryColorsEnabled(Z)V", 0),
    (Boolean) -> Any? {

    override fun invoke(enabled: Boolean) {
        (receiver as SettingsViewModel).setCategoryColorsEnabled(enabled)
    }
}
