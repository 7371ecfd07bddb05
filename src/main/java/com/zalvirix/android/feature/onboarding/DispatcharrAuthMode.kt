package com.zalvirix.android.feature.onboarding

/**
 * Dispatcharr credentials are given either as a username +
 * password pair or as a single API key.
 */
enum class DispatcharrAuthMode { UsernamePassword, ApiKey }
