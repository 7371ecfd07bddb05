/*
 * Stores the buffer size as an unparsed, unvalidated string under the stream buffer size key.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun editStreamBufferSize(
    preferences: MutablePreferences,
    value: String,
) {
    preferences[AppPreferences.KEY_STREAM_BUFFER_SIZE] = value
}
