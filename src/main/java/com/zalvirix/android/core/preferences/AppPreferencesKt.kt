/*
 * Holds bounds for a guide scale value and a preferences DataStore on Context.
 */
package com.zalvirix.android.core.preferences

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences

const val GUIDE_SCALE_MAX: Float = 2.0f

const val GUIDE_SCALE_MIN: Float = 0.5f

/**
 * The top-level delegate gives every Context one shared store.
 */
internal val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "aerio_prefs")
