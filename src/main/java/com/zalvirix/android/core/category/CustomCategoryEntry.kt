package com.zalvirix.android.core.category

import kotlinx.serialization.Serializable

/**
 * User-defined category rule: an identifier, a match pattern and a hex colour.
 */
@Serializable
data class CustomCategoryEntry(
    val id: String,
    val match: String,
    val hex: String,
)
