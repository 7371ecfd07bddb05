package com.zalvirix.android.core.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.zalvirix.android.core.category.CategoryPaletteState
import com.zalvirix.android.core.category.CustomCategoryEntry
import com.zalvirix.android.core.category.ProgramCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** Materializes [CategoryPaletteState] for UI collectors.
 *
 * Per-category overrides are read sparsely: a category with no stored hex is omitted from the map,
 * leaving the built-in default in effect. The custom-entries JSON is decoded once per emission;
 * decode failures fall back to an empty list rather than crashing the palette path.
 */
internal class CategoryPaletteFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<CategoryPaletteState> {
    override suspend fun collect(collector: FlowCollector<CategoryPaletteState>) {
        upstream.collect { prefs ->
            val master = prefs[AppPreferences.KEY_CATEGORY_MASTER_ENABLE] ?: true
            // Keys are each category's storageSuffix; if two categories shared a suffix, toMap
            // would keep the later one.
            val tintHexByStorage =
                ProgramCategory.entries
                    .mapNotNull { cat ->
                        prefs[stringPreferencesKey(cat.hexStorageKey)]
                            ?.let { cat.storageSuffix to it }
                    }.toMap()
            // Same sparse rule as tints: an absent entry means no stored override, which differs
            // from a stored false.
            val enabledByStorage =
                ProgramCategory.entries
                    .mapNotNull { cat ->
                        prefs[booleanPreferencesKey(cat.enabledStorageKey)]
                            ?.let { cat.storageSuffix to it }
                    }.toMap()
            // Custom-entries JSON: decode errors degrade to empty.
            val customJson = prefs[AppPreferences.KEY_CATEGORY_CUSTOM_JSON]
            val customEntries: List<CustomCategoryEntry> =
                if (customJson.isNullOrBlank()) {
                    emptyList()
                } else {
                    // Any decode exception, from malformed JSON or a shape mismatch, yields an
                    // empty list on every emission until the stored value changes.
                    runCatching {
                        Json.decodeFromString(
                            ListSerializer(CustomCategoryEntry.serializer()),
                            customJson,
                        )
                    }.getOrElse { emptyList() }
                }
            collector.emit(
                CategoryPaletteState(
                    master,
                    tintHexByStorage,
                    enabledByStorage,
                    customEntries,
                ),
            )
        }
    }
}
