package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

/** Persist the sync access token and its expiry. */
internal fun MutablePreferences.saveSyncToken(token: String, expiryMs: Long) {
    // Replaces any previous token and expiry together; expiryMs is stored unchanged.
    this[AppPreferences.KEY_SYNC_ACCESS_TOKEN] = token
    this[AppPreferences.KEY_SYNC_TOKEN_EXPIRY] = expiryMs
}
