package com.obteren.kodikeeper.client

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Kodi's answer: a result, an error, or (for a malformed answer) neither. Other members are
 * ignored by a Json that ignores unknown keys.
 */
@Serializable
data class JsonRpcResponseEnvelope(
    @JvmField val result: JsonElement? = null,
    @JvmField val error: JsonRpcErrorEnvelope? = null,
)
