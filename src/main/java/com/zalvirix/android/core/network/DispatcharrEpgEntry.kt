package com.zalvirix.android.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

// EPG entry from Dispatcharr; the id is kept as raw JSON and read as an Int on demand.

@Serializable
data class DispatcharrEpgEntry(
    val id: JsonElement? = null,
    @SerialName("start_time") val startTime: String,
    @SerialName("end_time") val endTime: String,
    val title: String = "",
    @SerialName("sub_title") val subTitle: String? = null,
    val description: String = "",
    @SerialName("tvg_id") val tvgId: String? = null,
    val season: Int? = null,
    val episode: Int? = null,
    @SerialName("is_new") val isNew: Boolean = false,
    @SerialName("is_live") val isLive: Boolean = false,
    @SerialName("is_premiere") val isPremiere: Boolean = false,
    @SerialName("is_finale") val isFinale: Boolean = false,
    val categories: List<String>? = null
) {
    // Null when the id is missing, not a primitive, or not an integer.
    fun getProgramIdInt(): Int? = (id as? JsonPrimitive)?.intOrNull
}
