package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.zalvirix.android.core.category.ProgramCategory

/**
 * Apply a [Map] of synced preference keys onto the global preferences
 * stored in this [MutablePreferences]. Only keys present in the map
 * are touched; missing keys preserve the local value. Boolean values
 * that don't parse strictly are ignored.
 */
internal fun MutablePreferences.applySyncedPreferences(keys: Map<String, String>) {
    // String values are written as received with no validation, so an empty string still replaces
    // the local value.
    keys["selectedTheme"]?.let { this[AppPreferences.KEY_SELECTED_THEME] = it }
    keys["defaultTab"]?.let { this[AppPreferences.KEY_DEFAULT_TAB] = it }
    keys["defaultLiveTVView"]?.let { this[AppPreferences.KEY_DEFAULT_LIVE_TV_VIEW] = it }
    // toBooleanStrictOrNull accepts only exact lowercase "true" or "false"; values like "True" or
    // "1" leave the local setting unchanged.
    keys["skipLoadingScreen"]?.let { raw ->
        raw.toBooleanStrictOrNull()?.let { this[AppPreferences.KEY_SKIP_LOADING_SCREEN] = it }
    }
    keys["appleTVChannelFlip"]?.let { raw ->
        raw.toBooleanStrictOrNull()?.let { this[AppPreferences.KEY_APPLE_TV_CHANNEL_FLIP] = it }
    }
    keys["autoResumeLastChannel"]?.let { raw ->
        raw.toBooleanStrictOrNull()?.let { this[AppPreferences.KEY_AUTO_RESUME_LAST_CHANNEL] = it }
    }
    // Category colours: master enable + per-bucket flag + hex.
    keys["enableCategoryColors"]?.let { raw ->
        raw.toBooleanStrictOrNull()?.let { this[AppPreferences.KEY_CATEGORY_MASTER_ENABLE] = it }
    }
    // Custom category colours — JSON blob stored verbatim.
    keys["customCategoryColors.v1"]?.let { raw ->
        this[AppPreferences.KEY_CATEGORY_CUSTOM_JSON] = raw
    }
    // Stored verbatim without parsing, so a malformed value is saved as-is.
    keys["hiddenGroups.v1"]?.let { raw ->
        this[AppPreferences.KEY_HIDDEN_GROUPS] = raw
    }
    keys["useCustomAccent"]?.let { raw ->
        raw.toBooleanStrictOrNull()?.let { this[AppPreferences.KEY_USE_CUSTOM_ACCENT] = it }
    }
    keys["customAccentHex"]?.let { this[AppPreferences.KEY_CUSTOM_ACCENT_HEX] = it }
    // Each bucket's synced key name doubles as its local storage key, so remote and local names
    // always match.
    ProgramCategory.entries.forEach { bucket ->
        keys[bucket.hexStorageKey]?.let { hex ->
            this[stringPreferencesKey(bucket.hexStorageKey)] = hex
        }
        keys[bucket.enabledStorageKey]?.let { raw ->
            raw.toBooleanStrictOrNull()?.let {
                this[booleanPreferencesKey(bucket.enabledStorageKey)] = it
            }
        }
    }
}
