package com.zalvirix.android.ui.theme

import androidx.compose.ui.graphics.Color

// Theme-derived colors come from LocalAppTheme. These additional
// constants are bright, high-contrast values that recur throughout the UI.
val TextPrimary = Color(0xFFE8F4F8)      // primary text on the dark palette
/**
 * Also serves as the Material error color in ZalviRixTheme.
 */
val StatusLive = Color(0xFFFF4757)       // red for channel-is-LIVE indicators
val StatusWarning = Color(0xFFFFA502)    // orange for down/timeout
val PlexColor = Color(0xFFE5A00D)        // Plex brand color
