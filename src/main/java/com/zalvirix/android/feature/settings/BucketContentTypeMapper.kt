/*
 * Maps an index to contentType applied to the ProgramCategory at that position in items.
 */
package com.zalvirix.android.feature.settings

import com.zalvirix.android.core.category.ProgramCategory

class BucketContentTypeMapper(
    private val contentType: (Any) -> Any?,
    private val items: List<ProgramCategory>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
