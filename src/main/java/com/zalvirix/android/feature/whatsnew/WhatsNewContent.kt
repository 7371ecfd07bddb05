/*
 * Holds a fixed, ordered set of release notes as a singleton object: each entry pairs a short
 * title with a longer description, and the list is built once, when the object is first accessed,
 * and is never changed afterwards. Callers read the whole list and show it in the order given.
 */
package com.zalvirix.android.feature.whatsnew

/**
 * Release notes listed in the What's New sheet.
 */
object WhatsNewContent {

    /**
     * A read-only list of six entries, shown in declaration order, so put new notes where they
     * should appear. Descriptions are joined from fragments with +, and every fragment except the
     * last ends with a space so that words don't run together.
     */
    val CURRENT: List<WhatsNewItem> = listOf(
        WhatsNewItem(
            title = "Sub-second cold launches",
            description = "Channels and the guide now paint from a local cache " +
                "while a background refresh runs. Returning to ZalviRix is instant; " +
                "the 20-second empty-rail wait is gone.",
        ),
        WhatsNewItem(
            title = "Sharper Android TV layout",
            description = "Every guide proportion now mirrors the tvOS app on the same screen: " +
                "full channel names under landscape logos, denser rows, tighter time header. " +
                "Calmer single-tone cells with the now-airing program highlighted plus a live " +
                "progress bar.",
        ),
        WhatsNewItem(
            title = "Returns to where you left off",
            description = "Open the guide after closing a stream and ZalviRix scrolls back " +
                "to the channel you were watching, like the tvOS app.",
        ),
        WhatsNewItem(
            title = "Audio track selection",
            description = "Streams with multiple audio tracks (foreign-language dub, " +
                "5.1 vs stereo) now have a picker in the player's More menu.",
        ),
        WhatsNewItem(
            title = "Smoother playback under load",
            description = "Networking is gated so a busy server isn't overwhelmed by " +
                "simultaneous EPG, logo, and channel-list fetches, which previously " +
                "surfaced as UI stutter on the Google TV Streamer.",
        ),
        WhatsNewItem(
            title = "Multiview safety net",
            description = "When the system reports critical memory pressure during " +
                "heavy multiview use, ZalviRix now sheds inactive tiles to keep your " +
                "primary viewing alive instead of being killed.",
        ),
    )
}
