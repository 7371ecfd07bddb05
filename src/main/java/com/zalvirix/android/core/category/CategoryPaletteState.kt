package com.zalvirix.android.core.category

import androidx.compose.ui.graphics.Color

/**
 * Category colours as stored: the master switch, sparse per-bucket hex overrides and enabled
 * flags keyed by [ProgramCategory.storageSuffix], and the user's custom rules.
 */
data class CategoryPaletteState(
    val master: Boolean = true,
    val tintHexByStorage: Map<String, String> = emptyMap(),
    val enabledByStorage: Map<String, Boolean> = emptyMap(),
    val custom: List<CustomCategoryEntry> = emptyList(),
) {
    fun isBucketEnabled(bucket: ProgramCategory): Boolean =
        enabledByStorage[bucket.storageSuffix] ?: !bucket.isExtra

    /** Stored override, else the bucket's default hex. */
    fun hexFor(bucket: ProgramCategory): String =
        tintHexByStorage[bucket.storageSuffix] ?: bucket.defaultHex

    /**
     * Tint of a programme whose categories are [categories] (comma-joined), or null when
     * colours are off or nothing matches. Custom rules (case-insensitive substring) win over
     * buckets.
     */
    fun colorFor(categories: String): Color? {
        if (!master || categories.isBlank()) return null
        custom.firstOrNull { it.match.isNotBlank() && categories.contains(it.match.trim(), ignoreCase = true) }
            ?.let { return parseHex(it.hex) }
        val parts = categories.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        return ProgramCategory.entries
            .firstOrNull { bucket -> isBucketEnabled(bucket) && parts.any { bucket.matches(it) } }
            ?.let { parseHex(hexFor(it)) }
    }
}
