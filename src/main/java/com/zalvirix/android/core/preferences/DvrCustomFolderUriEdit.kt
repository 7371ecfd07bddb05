/*
 * Saves the custom DVR folder URI string, or deletes the key when the string is blank.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class DvrCustomFolderUriEdit(
    private val value: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        // A whitespace-only value counts as blank; a non-blank value is stored untrimmed.
        if (value.isBlank()) {
            mutablePreferences.remove(AppPreferences.KEY_DVR_CUSTOM_FOLDER_URI)
        } else {
            mutablePreferences[AppPreferences.KEY_DVR_CUSTOM_FOLDER_URI] = value
        }
    }
}
