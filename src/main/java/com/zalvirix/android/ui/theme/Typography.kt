/*
 * Builds the app's type scale from Material 3's defaults, unchanged on phones and scaled up for
 * TV. For TV, each of the fifteen Material styles is copied with its font size and line height
 * multiplied by 1.25, and every other attribute is kept.
 */
package com.zalvirix.android.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

/**
 * System-font Material 3 typography. On Android TV every style is enlarged by a quarter so text
 * stays readable from the couch.
 */
fun aerioTypography(isAndroidTv: Boolean): Typography {
    val base = Typography()
    // Off TV the default scale is returned as it is, with no copies made.
    if (!isAndroidTv) return base
    // Scales both size and line height, so the spacing between lines grows with the text; for
    // example, Material's bodyMedium of 14sp on 20sp becomes 17.5sp on 25sp.
    fun TextStyle.tv() = copy(fontSize = fontSize.scaled(), lineHeight = lineHeight.scaled())
    // Each slot must be passed by name; any slot left out would keep its phone-sized default.
    return Typography(
        displayLarge = base.displayLarge.tv(), displayMedium = base.displayMedium.tv(),
        displaySmall = base.displaySmall.tv(), headlineLarge = base.headlineLarge.tv(),
        headlineMedium = base.headlineMedium.tv(), headlineSmall = base.headlineSmall.tv(),
        titleLarge = base.titleLarge.tv(), titleMedium = base.titleMedium.tv(),
        titleSmall = base.titleSmall.tv(), bodyLarge = base.bodyLarge.tv(),
        bodyMedium = base.bodyMedium.tv(), bodySmall = base.bodySmall.tv(),
        labelLarge = base.labelLarge.tv(), labelMedium = base.labelMedium.tv(),
        labelSmall = base.labelSmall.tv(),
    )
}

/**
 * An unspecified size or line height stays unspecified, so the style still takes the inherited
 * value instead of getting a scaled number.
 */
private fun TextUnit.scaled(): TextUnit = if (this == TextUnit.Unspecified) this else this * 1.25f
