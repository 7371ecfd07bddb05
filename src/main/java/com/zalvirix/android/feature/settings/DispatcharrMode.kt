/*
 * Names the two ways of signing in: a username with a password, or an API key.
 */
package com.zalvirix.android.feature.settings

internal enum class DispatcharrMode { UsernamePassword, ApiKey }
