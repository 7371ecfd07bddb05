/*
 * Stores the boolean under the skip loading screen key, overwriting any earlier value.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun editSkipLoadingScreen(
    preferences: MutablePreferences,
    value: Boolean,
) {
    preferences[AppPreferences.KEY_SKIP_LOADING_SCREEN] = value
}
