/*
 * Focus-change callback that copies whether the watched component is focused into a shared Boolean
 * state.
 */
package com.zalvirix.android.feature.livetv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusedStateChange(
    private val focused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        focused.value = focusState.isFocused
    }
}
