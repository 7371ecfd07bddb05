/*
 * Builds text-field keyboard options with autocorrect always disabled, leaving keyboard type, IME
 * action and capitalization to the caller.
 */
package com.zalvirix.android.ui.textfield

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType

/**
 * With no arguments, this yields a plain text keyboard with a Done action and no automatic
 * capitalization.
 */
@Composable
fun aerioTextFieldKeyboardOptions(
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Done,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
): KeyboardOptions = KeyboardOptions(
    capitalization = capitalization,
    autoCorrectEnabled = false,
    keyboardType = keyboardType,
    imeAction = imeAction,
)
