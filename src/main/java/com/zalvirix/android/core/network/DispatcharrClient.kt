package com.zalvirix.android.core.network

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Lenient JSON field extractors shared across the [DispatcharrClient] endpoint helpers.
 */

internal fun JsonObject.stringField(name: String): String? =
    (this[name] as? JsonPrimitive)?.takeIf { it.isString }?.content

internal fun JsonObject.boolField(name: String): Boolean? =
    (this[name] as? JsonPrimitive)?.let { it.booleanOrNull ?: it.content.toBooleanStrictOrNull() }

internal fun JsonObject.longField(name: String): Long? =
    (this[name] as? JsonPrimitive)?.let { it.longOrNull ?: it.content.toLongOrNull() }

internal fun JsonObject.objectField(name: String): JsonObject? = this[name] as? JsonObject
