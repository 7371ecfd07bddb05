/*
 * Maps an index to the key function applied to the ProgramCategory at that position.
 */
package com.zalvirix.android.feature.settings

import com.zalvirix.android.core.category.ProgramCategory

class BucketKeyMapper(
    private val key: (Any) -> Any,
    private val items: List<ProgramCategory>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
