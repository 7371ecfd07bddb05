package com.zalvirix.android.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The app's colour themes. Stored by enum [name] (renaming a constant strands the stored choice);
 * [Aerio] is the default.
 */
enum class AppTheme(
    /** Name shown in the Appearance theme picker. */
    val label: String,
    val accentPrimary: Color,
    val accentSecondary: Color,
    val appBackground: Color,
    val cardBackground: Color,
) {
    Aerio("Aerio", Color(0xFF1AC4D8), Color(0xFF7B61FF), Color(0xFF0B1220), Color(0xFF151F33)),
    Ember("Ember", Color(0xFFFF7A45), Color(0xFFFFC857), Color(0xFF140D0B), Color(0xFF241814)),
    Forest("Forest", Color(0xFF3DDC84), Color(0xFF9BE564), Color(0xFF0A140F), Color(0xFF14241B)),
    Violet("Violet", Color(0xFFB388FF), Color(0xFFFF80AB), Color(0xFF110C1C), Color(0xFF1F1730)),
    Graphite("Graphite", Color(0xFFE0E0E0), Color(0xFF90A4AE), Color(0xFF0E0E0E), Color(0xFF1C1C1C)),
}
