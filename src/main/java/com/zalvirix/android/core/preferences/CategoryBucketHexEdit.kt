/*
 * Stores or clears one program category's color hex in DataStore, under a string key named by that
 * category's hexStorageKey.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.zalvirix.android.core.category.ProgramCategory

internal class CategoryBucketHexEdit(
    private val bucket: ProgramCategory,
    private val hex: String?,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        val key = bucket.hexStorageKey
        val prefKey = stringPreferencesKey(key)
        // A null, empty or whitespace-only hex deletes the key rather than storing a blank value.
        if (hex.isNullOrBlank()) {
            mutablePreferences.remove(prefKey)
        } else {
            // Uppercases, drops one leading #, then keeps six characters, so "#ff8800aa" becomes
            // "FF8800".
            val normalized = hex.uppercase().removePrefix("#").take(6)
            mutablePreferences[prefKey] = normalized
        }
    }
}
