/*
 * Removes the sync access token and its expiry together, so neither stays stored alone.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.clearSyncToken() {
    remove(AppPreferences.KEY_SYNC_ACCESS_TOKEN)
    remove(AppPreferences.KEY_SYNC_TOKEN_EXPIRY)
}
