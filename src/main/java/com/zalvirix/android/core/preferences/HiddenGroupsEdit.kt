/*
 * Stores hidden group names as one string joined with newlines; an empty set removes the key
 * instead of writing an empty value.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class HiddenGroupsEdit(private val groups: Set<String>) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        if (groups.isEmpty()) mutablePreferences.remove(AppPreferences.KEY_HIDDEN_GROUPS)
        else mutablePreferences[AppPreferences.KEY_HIDDEN_GROUPS] = groups.joinToString("\n")
    }
}
