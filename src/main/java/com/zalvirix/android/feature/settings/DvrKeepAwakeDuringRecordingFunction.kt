/*
 * Exposes the view model's keep-awake-while-recording setter as a (Boolean) -> Unit function.
 */
package com.zalvirix.android.feature.settings

internal class DvrKeepAwakeDuringRecordingFunction(
    private val receiver: SettingsViewModel,
    ) : Function1<Boolean, Unit> by receiver::setDvrKeepAwakeDuringRecording
