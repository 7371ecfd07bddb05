package com.zalvirix.android.feature.ondemand

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// One season chip in the season picker row. Season 0 is shown as "Specials".
@Composable
fun LazyItemScope.SeasonPickerItemContent(
    seasons: List<Int>,
    selectedSeason: Int,
    onSelect: (Int) -> Unit,
    index: Int
) {
    // index must be a valid position in seasons, or this throws.
    val season = seasons[index]
    // This equality decides both the chip background and the label color.
    val selected = season == selectedSeason
    // 50 is a percentage of the shorter side, giving fully rounded pill ends.
    val shape = RoundedCornerShape(50)
    // Selected chip uses the primary color, others a translucent surface.
    val chipBackground = if (selected) MaterialTheme.colorScheme.primary
    else MaterialTheme.colorScheme.surface.copy(alpha = 0.55f)
    // Reuse the click callback across recompositions while onSelect and season are unchanged.
    val onChipClick = remember(onSelect, season) { SeasonSelectCallback(onSelect, season) }
    Row(
        Modifier
            .clip(shape)
            .background(chipBackground)
            .clickable(onClick = onChipClick)
            .padding(horizontal = 14.dp, vertical = 7.dp)
    ) {
        // Season 0 gets the fixed label; for example, 3 gives "Season 3".
        val label = if (season == 0) "Specials" else "Season $season"
        // Text color pairs with the background: onPrimary on primary when selected.
        Text(label, style = MaterialTheme.typography.labelMedium,
            color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold)
    }
}
