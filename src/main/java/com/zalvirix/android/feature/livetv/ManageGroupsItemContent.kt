/*
 * Draws one row of the group-management list: a checkbox and a label for the group at the given
 * index. Row clicks and checkbox changes both edit the shared working set of hidden groups,
 * writing a new set back so the state updates.
 */
package com.zalvirix.android.feature.livetv

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ManageGroupsItemContent(
    private val items: List<String>,
    private val working: MutableState<Set<String>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val group = items[index]
        // Checked means the group is absent from the working set, so an empty set checks every
        // row.
        val visible = group !in working.value
        Row(
            Modifier.fillMaxWidth()
                .clickable(onClick = remember(working, visible, group) { WorkingGroupToggle(working, visible, group) })
                .padding(horizontal = 20.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(checked = visible,
                onCheckedChange = remember(working, group) { WorkingGroupCheckChange(working, group) },
                colors = CheckboxDefaults.colors(checkedColor = MaterialTheme.colorScheme.primary))
            Spacer(Modifier.width(8.dp))
            Text(group, color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge)
        }
    }
}
