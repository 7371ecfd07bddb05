/*
 * Serializable record pairing a sync envelope with a flat string-to-string key map.
 */
package com.zalvirix.android.core.sync

import kotlinx.serialization.Serializable

@Serializable
data class PreferencesSnapshot(val envelope: SyncEnvelope, val keys: Map<String, String>)
