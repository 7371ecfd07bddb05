/*
 * Suspend DataStore edit that writes the given flag under the master category-color switch key,
 * replacing any earlier value.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class CategoryColorsEnabledEdit(
    private val value: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        mutablePreferences[AppPreferences.KEY_CATEGORY_MASTER_ENABLE] = value
    }
}
