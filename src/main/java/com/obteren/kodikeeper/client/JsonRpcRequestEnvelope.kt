package com.obteren.kodikeeper.client

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * One JSON-RPC 2.0 call. "jsonrpc" and "id" are defaults, so the Json must encode defaults; a null
 * params is left out when explicit nulls are off.
 */
@Serializable
data class JsonRpcRequestEnvelope @JvmOverloads constructor(
    val method: String,
    val params: JsonObject? = null,
    val jsonrpc: String = "2.0",
    val id: Int = 1,
)
