/*
 * Holds one channel as decoded from the server's JSON, mapping snake_case keys to properties; any
 * field other than id and name may be absent, and it then defaults to null.
 */
package com.zalvirix.android.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A Dispatcharr channel record.
 */
@Serializable
data class DispatcharrChannel(
    val id: Int,
    val name: String,
    val uuid: String? = null,
    /** Decoded as Double. */
    @SerialName("channel_number") val channelNumber: Double? = null,
    @SerialName("logo_id") val logoId: Int? = null,
    @SerialName("channel_group_id") val channelGroupId: Int? = null,
    @SerialName("tvg_id") val tvgId: String? = null,
    @SerialName("epg_data_id") val epgDataId: Int? = null,
) {
    /**
     * Prints all eight properties in declaration order, in the same shape as a data class's
     * generated form.
     */
    override fun toString(): String =
        "DispatcharrChannel(id=$id, name=$name, uuid=$uuid, channelNumber=$channelNumber, logoId=$logoId, " +
            "channelGroupId=$channelGroupId, tvgId=$tvgId, epgDataId=$epgDataId)"
}
