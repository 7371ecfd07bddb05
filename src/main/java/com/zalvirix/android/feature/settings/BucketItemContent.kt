/*
 * Renders one ProgramCategory bucket row for a lazy list index. It reads the bucket, asks the
 * palette state whether the bucket is enabled and which hex applies, and passes
 * AdditionalBucketRow two callbacks. Toggling writes through SettingsViewModel, while picking a
 * colour only stores the bucket in pickerTarget.
 */
package com.zalvirix.android.feature.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.zalvirix.android.core.category.CategoryPaletteState
import com.zalvirix.android.core.category.ProgramCategory

/** Lazy list item content showing one additional category bucket row. */
class BucketItemContent(
    private val items: List<ProgramCategory>,
    private val viewModel: SettingsViewModel,
    private val palette: State<CategoryPaletteState>,
    private val pickerTarget: MutableState<ProgramCategory?>,
) {

    @Composable
    fun LazyItemScope.invoke(index: Int) {
        val bucket = items[index]
        // Reading palette.value here subscribes this item, so a palette update recomposes the row
        // with fresh values.
        val bucketEnabled = palette.value.isBucketEnabled(bucket)
        val hex = palette.value.hexFor(bucket)
        val onToggle: (Boolean) -> Unit = remember(viewModel, bucket) {
            { enabled -> viewModel.setCategoryBucketEnabled(bucket, enabled) }
        }
        val onPickColor: () -> Unit = remember(bucket) {
            { pickerTarget.value = bucket }
        }
        AdditionalBucketRow(bucket, bucketEnabled, hex, onToggle, onPickColor)
    }
}
