package com.zalvirix.android.core.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

// EPG entry from Dispatcharr; the id is kept as raw JSON and read as an Int on demand.

@Serializable
data class DispatcharrEpgEntry(
    val id: JsonElement? = null,
    @kotlinx.serialization.SerialName("start_time") val startTime: String,
    @kotlinx.serialization.SerialName("end_time") val endTime: String,
    val title: String = "",
    @kotlinx.serialization.SerialName("sub_title") val subTitle: String? = null,
    val description: String = "",
    @kotlinx.serialization.SerialName("tvg_id") val tvgId: String? = null,
    val season: Int? = null,
    val episode: Int? = null,
    @kotlinx.serialization.SerialName("is_new") val isNew: Boolean = false,
    @kotlinx.serialization.SerialName("is_live") val isLive: Boolean = false,
    @kotlinx.serialization.SerialName("is_premiere") val isPremiere: Boolean = false,
    @kotlinx.serialization.SerialName("is_finale") val isFinale: Boolean = false,
    val categories: List<String>? = null
) {
    // Null when the id is missing, not a primitive, or not an integer.
    fun getProgramIdInt(): Int? = (id as? JsonPrimitive)?.intOrNull
}
