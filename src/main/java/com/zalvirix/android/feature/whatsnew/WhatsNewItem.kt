package com.zalvirix.android.feature.whatsnew

/** One release-note entry in the What's New sheet. */
data class WhatsNewItem(
    val title: String,
    val description: String,
)
