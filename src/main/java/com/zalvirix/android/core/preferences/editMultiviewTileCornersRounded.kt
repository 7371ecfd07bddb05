/*
 * Sets the boolean under the multiview tile corners rounded key, replacing any previous entry.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun editMultiviewTileCornersRounded(
    preferences: MutablePreferences,
    value: Boolean,
) {
    preferences[AppPreferences.KEY_MULTIVIEW_TILE_CORNERS_ROUNDED] = value
}
