/*
 * Stores the boolean under the multiview tile padding key, replacing any earlier value.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun editMultiviewTilePadding(
    preferences: MutablePreferences,
    value: Boolean,
) {
    preferences[AppPreferences.KEY_MULTIVIEW_TILE_PADDING] = value
}
