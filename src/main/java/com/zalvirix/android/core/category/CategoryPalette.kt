package com.zalvirix.android.core.category

import androidx.compose.ui.graphics.Color

/**
 * Parse a `#RRGGBB` hex string into a Compose [Color]. Returns
 * [Color.Transparent] on malformed input.
 */
fun parseHex(raw: String): Color {
    val trimmed = raw.trim().removePrefix("#")
    if (trimmed.length != 6 || !trimmed.all(Char::isLetterOrDigit)) return Color.Transparent
    val value = trimmed.toLongOrNull(16) ?: return Color.Transparent
    // Example: "#FF8800" gives 0xFF8800, so r=255, g=136, b=0; alpha defaults to opaque.
    val r = ((value shr 16) and 0xFF).toInt()
    val g = ((value shr 8) and 0xFF).toInt()
    val b = (value and 0xFF).toInt()
    return Color(red = r, green = g, blue = b)
}
