/*
 * Persists the theme's name string under the selected theme key, rather than the AppTheme object
 * itself.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences
import com.zalvirix.android.ui.theme.AppTheme

internal suspend fun editSelectedTheme(
    preferences: MutablePreferences,
    theme: AppTheme,
) {
    preferences[AppPreferences.KEY_SELECTED_THEME] = theme.name
}
