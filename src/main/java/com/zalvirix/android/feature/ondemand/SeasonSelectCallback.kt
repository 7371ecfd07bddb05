package com.zalvirix.android.feature.ondemand

// Tap handler for one season chip: selects the captured season.
internal class SeasonSelectCallback(
    private val onSelect: (Int) -> Unit,
    private val season: Int
) : () -> Unit {
    /**
     * Reports the season captured at construction, whatever is selected now.
     */
    override fun invoke() = onSelect(season)
}
