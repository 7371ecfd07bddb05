/*
 * Draws one toggleable row for a channel group. It checks the hidden set to pick its On/Off label
 * and tracks its own focus in local state. When focused, the row gets a tinted background and a
 * 2dp primary border. Clicks go to a handler built from the callback, the group and its current
 * visibility. The row keeps no copy of the hidden set, so its label changes only after the caller
 * updates hiddenGroups in response to onToggle.
 */
package com.zalvirix.android.feature.livetv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * One channel-group row in the TV group picker list. Shows the group name and
 * whether it is visible; clicking toggles it, and the first row takes
 * [firstFocus].
 */
@Composable
internal fun LazyItemScope.TvGroupPickerItem(
    index: Int,
    group: String,
    hiddenGroups: Set<String>,
    firstFocus: FocusRequester,
    onToggle: (String, Boolean) -> Unit
) {
    // Matching is by exact string, so a group absent from the set, or any group when the set is
    // empty, shows as On.
    val hidden = hiddenGroups.contains(group)
    val visible = !hidden
    // Each row keeps its own remembered focus flag, which starts false so no row is highlighted
    // until focus arrives. The flag is handed to FocusedStateChange below.
    val focused = remember { mutableStateOf(false) }
    // focusRequester and onFocusChanged come before clickable so they attach to its focus target,
    // and only row 0 takes the initial focus. onToggle receives the new visibility.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(
                if (focused.value) MaterialTheme.colorScheme.primary.copy(alpha = 0.18f)
                else Color.Transparent
            )
            .border(
                if (focused.value) 2.dp else 0.dp,
                if (focused.value) MaterialTheme.colorScheme.primary else Color.Transparent,
                RoundedCornerShape(12.dp)
            )
            .then(if (index == 0) Modifier.focusRequester(firstFocus) else Modifier)
            .onFocusChanged(remember(focused) { FocusedStateChange(focused) })
            .clickable(onClick = TogglePickerGroup(onToggle, group, visible))
            .padding(horizontal = 22.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the name all the width left after the status label, which pushes On/Off
        // to the row's right edge.
        Text(
            group,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium
        )
        // The status uses primary color when visible and the muted variant when hidden, so the
        // state reads clearly even without focus.
        Text(
            if (visible) "On" else "Off",
            color = if (visible) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
