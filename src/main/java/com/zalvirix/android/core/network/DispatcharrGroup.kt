/*
 * Serializable pair of group id and name; both fields are required.
 */
package com.zalvirix.android.core.network

import kotlinx.serialization.Serializable

@Serializable
data class DispatcharrGroup(
    val id: Int,
    val name: String,
)
