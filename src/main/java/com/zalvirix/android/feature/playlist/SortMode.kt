/*
 * Channel list sort options, each carrying its display label.
 */
package com.zalvirix.android.feature.playlist

enum class SortMode(val label: String) {
    ByNumber("By Number"),
    ByName("By Name"),
    FavoritesFirst("Favorites First"),
}
