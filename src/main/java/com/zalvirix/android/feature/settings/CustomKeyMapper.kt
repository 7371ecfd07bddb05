/*
 * Maps an index to the key function applied to the CustomCategoryEntry at that position.
 */
package com.zalvirix.android.feature.settings

import com.zalvirix.android.core.category.CustomCategoryEntry

class CustomKeyMapper(
    private val key: (Any) -> Any,
    private val items: List<CustomCategoryEntry>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
