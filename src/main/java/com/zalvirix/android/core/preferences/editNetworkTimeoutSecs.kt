/*
 * Stores the Double value under the network timeout key, overwriting any prior value.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun editNetworkTimeoutSecs(
    preferences: MutablePreferences,
    value: Double,
) {
    preferences[AppPreferences.KEY_NETWORK_TIMEOUT] = value
}
