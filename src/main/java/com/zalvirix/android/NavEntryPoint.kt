package com.zalvirix.android

import com.zalvirix.android.core.preferences.AppPreferences
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Entry-point accessor for the singletons navigation code reads outside
 * constructor injection (the bootstrap exit reads the resume settings).
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface NavEntryPoint {
    fun appPreferences(): AppPreferences
}
