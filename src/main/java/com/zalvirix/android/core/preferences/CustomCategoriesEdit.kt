/*
 * Saves the custom category list as one JSON string in DataStore, encoded with the
 * kotlinx.serialization list serializer for CustomCategoryEntry.
 */
package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.MutablePreferences
import com.zalvirix.android.core.category.CustomCategoryEntry
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

internal class CustomCategoriesEdit(
    private val list: List<CustomCategoryEntry>,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(mutablePreferences: MutablePreferences) {
        // An empty list removes the key instead of storing "[]", so readers find no stored entry.
        if (list.isEmpty()) {
            mutablePreferences.remove(AppPreferences.KEY_CATEGORY_CUSTOM_JSON)
        } else {
            mutablePreferences[AppPreferences.KEY_CATEGORY_CUSTOM_JSON] =
                Json.encodeToString(ListSerializer(CustomCategoryEntry.serializer()), list)
        }
    }
}
