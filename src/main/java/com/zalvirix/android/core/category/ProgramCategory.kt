package com.zalvirix.android.core.category

/**
 * Colour bucket of guide programmes. A programme falls in a bucket when one of its categories
 * contains one of the bucket's [keywords] (case-insensitive). Core buckets are on by default;
 * [isExtra] buckets are offered under "Add More Categories" and start off.
 */
enum class ProgramCategory(
    val displayName: String,
    val defaultHex: String,
    val isExtra: Boolean,
    private val keywords: List<String>,
) {
    Movie("Movies", "7E57C2", false, listOf("movie", "film")),
    Sports("Sports", "43A047", false, listOf("sport")),
    News("News", "1E88E5", false, listOf("news")),
    Kids("Kids", "FB8C00", false, listOf("kids", "children", "animation", "cartoon")),
    Documentary("Documentary", "8D6E63", true, listOf("documentary")),
    Drama("Drama", "E53935", true, listOf("drama")),
    Comedy("Comedy", "FDD835", true, listOf("comedy", "sitcom")),
    Music("Music", "EC407A", true, listOf("music")),
    Reality("Reality", "26A69A", true, listOf("reality")),
    Education("Education", "5C6BC0", true, listOf("education", "science")),
    ;

    /** Map key of this bucket inside [CategoryPaletteState]. */
    val storageSuffix: String get() = name.lowercase()

    /** Preferences key (and synced name) of this bucket's hex override. */
    val hexStorageKey: String get() = "categoryColor.$storageSuffix"

    /** Preferences key (and synced name) of this bucket's enabled flag. */
    val enabledStorageKey: String get() = "categoryEnabled.$storageSuffix"

    fun matches(category: String): Boolean = keywords.any { category.contains(it, ignoreCase = true) }
}
