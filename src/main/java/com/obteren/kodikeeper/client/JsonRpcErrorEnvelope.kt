/*
 * JSON-RPC error object: code and message must be present, while data stays raw JSON and is null
 * when absent.
 */
package com.obteren.kodikeeper.client

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class JsonRpcErrorEnvelope(
    @JvmField
    val code: Int,
    @JvmField
    val message: String,
    val data: JsonElement? = null,
)
