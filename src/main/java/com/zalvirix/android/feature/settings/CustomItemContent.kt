/*
 * Renders one CustomCategoryEntry row for a lazy list index. CustomEntryRow gets an edit callback
 * that stores the entry in editingCustom and a delete callback that writes a filtered list back
 * through SettingsViewModel.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.zalvirix.android.core.category.CategoryPaletteState
import com.zalvirix.android.core.category.CustomCategoryEntry

/** Lazy list item content showing one custom category entry row. */
class CustomItemContent(
    private val items: List<CustomCategoryEntry>,
    private val viewModel: SettingsViewModel,
    private val palette: State<CategoryPaletteState>,
    private val editingCustom: MutableState<CustomCategoryEntry?>,
) {

    @Composable
    fun LazyItemScope.invoke(index: Int) {
        val entry = items[index]
        val onEdit: () -> Unit = remember(entry) {
            { editingCustom.value = entry }
        }
        // Removes this entry from the current custom categories by id.
        val onDelete: () -> Unit = remember(viewModel, palette, entry) {
            { viewModel.setCustomCategories(palette.value.custom.filter { it.id != entry.id }) }
        }
        // onDelete reads palette.value only when clicked, so it filters the current custom list.
        // Any entry with the same id is dropped too: for ids [a, b, a], deleting a leaves [b].
        CustomEntryRow(entry, onEdit, onDelete)
    }
}
