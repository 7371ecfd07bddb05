package com.zalvirix.android.ui.theme

import android.content.res.Configuration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration

// Local that exposes the current AppTheme to any composable.
val LocalAppTheme = staticCompositionLocalOf { AppTheme.Aerio }

@Composable
fun ZalviRixTheme(
    appTheme: AppTheme = AppTheme.Aerio,
    /**
     * Optional accent override. When set it replaces the theme's
     * `accentPrimary` as `colorScheme.primary`; when null the theme's
     * own accent is used.
     */
    customAccent: Color? = null,
    content: @Composable () -> Unit,
) {
    // Masking keeps only the device-type bits of uiMode, so night-mode bits don't affect the TV
    // check.
    val isAndroidTv = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_TYPE_MASK) ==
        Configuration.UI_MODE_TYPE_TELEVISION
    // A custom accent feeds primary and onSurfaceVariant only; secondary always stays the theme's
    // accentSecondary.
    val accent = customAccent ?: appTheme.accentPrimary
    // onSurfaceVariant is the accent at reduced alpha: 0.75 on TV, 0.65 elsewhere.
    val scheme = darkColorScheme(
        // ── Accent-derived slots ────────────────────────────
        primary = accent,
        onPrimary = appTheme.appBackground,
        secondary = appTheme.accentSecondary,
        onSecondary = TextPrimary,
        // ── Neutral text on the theme's dark palette ────────
        onBackground = TextPrimary,
        background = appTheme.appBackground,
        // Surfaces ride `cardBackground` per-theme.
        surface = appTheme.cardBackground,
        onSurface = TextPrimary,
        surfaceVariant = appTheme.cardBackground,
        onSurfaceVariant = accent.copy(alpha = if (isAndroidTv) 0.75f else 0.65f),
        // ── Status colors stay semantic, not themed ─────────
        error = StatusLive,
        onError = TextPrimary,
    )
    // Provide the AppTheme alongside the M3 scheme.
    CompositionLocalProvider(
        LocalAppTheme provides appTheme,
    ) {
        // Typography also depends on the TV check, so text styles differ between TV and other
        // devices.
        MaterialTheme(
            colorScheme = scheme,
            typography = aerioTypography(isAndroidTv),
            content = content,
        )
    }
}
