package com.obteren.kodikeeper.client

import com.obteren.kodikeeper.data.KodiTarget
import java.nio.charset.StandardCharsets
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import app.kodi.KodiClient
import kodi.KodiRpcException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class KodiJsonRpcClient(
    private val okHttpClient: OkHttpClient,
    private val json: Json,
) : KodiClient {
    // Clients derived from the injected one, cached per call timeout so each is built once.
    private val clientCache = ConcurrentHashMap<Long, OkHttpClient>()

    /**
     * Batched boolean-expression query (`XBMC.GetInfoBooleans`) -- one round trip for
     * any number of Kodi info booleans.
     *
     * [timeoutMillis] sets the call timeout of the client used for this request.
     */
    suspend fun getInfoBooleans(
        target: KodiTarget,
        keys: List<String>,
        timeoutMillis: Long,
    ): Result<Map<String, Boolean>> {
        val params =
            buildJsonObject {
                put("booleans", buildJsonArray { keys.forEach { add(JsonPrimitive(it)) } })
            }
        // Each distinct timeout adds one cached client that lives as long as this instance.
        // Clients built with newBuilder share the injected client's connection pool.
        val activeClient =
            clientCache.getOrPut(timeoutMillis) {
                okHttpClient
                    .newBuilder()
                    .callTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .build()
            }
        // A non-object result gives an empty map, and non-boolean values map to false. A nested
        // array or object makes jsonPrimitive throw, which surfaces as a failed Result.
        return callRpc(target, GET_INFO_BOOLEANS_METHOD, params, activeClient) { result ->
            (result as? JsonObject)?.mapValues { (_, value) ->
                value.jsonPrimitive.booleanOrNull ?: false
            } ?: emptyMap()
        }
    }

    /**
     * Ping and quit use the injected client's own timeouts and ignore the result.
     */
    override suspend fun ping(target: KodiTarget): Result<Any> = callRpc(target, PING_METHOD, null, okHttpClient) { }

    override suspend fun quit(target: KodiTarget): Result<Any> = callRpc(target, QUIT_METHOD, null, okHttpClient) { }

    suspend fun <T> callRpc(
        target: KodiTarget,
        method: String,
        params: JsonObject?,
        client: OkHttpClient,
        resultMapper: (JsonElement) -> T,
    ): Result<T> =
        withContext(Dispatchers.IO) {
            // Any failure becomes Result.failure, including HTTP, decode and mapper errors. The
            // blocking execute runs on the IO dispatcher.
            runCatching {
                val payload = encodeRequest(JsonRpcRequestEnvelope(method = method, params = params))

                val scheme = if (target.tlsEnabled) "https" else "http"
                val requestBuilder =
                    Request
                        .Builder()
                        .url("$scheme://${target.host}:${target.port}/jsonrpc")
                        .post(payload.toRequestBody(JSON_MEDIA_TYPE))

                // The header is sent when either credential is non-blank. A username with an empty
                // password still sends "user:".
                if (target.username.isNotBlank() || target.password.isNotBlank()) {
                    requestBuilder.header("Authorization", target.basicAuthorization())
                }

                client
                    .newCall(requestBuilder.build())
                    .execute()
                    .use { response ->
                        if (!response.isSuccessful) {
                            // The status is checked before the body is read, so a 401 from bad
                            // credentials reports its code rather than a parse error.
                            throw KodiRpcException("Kodi JSON-RPC request failed with HTTP ${response.code}.")
                        }

                        val body = response.body?.string()
                        if (body.isNullOrBlank()) {
                            throw KodiRpcException("Kodi JSON-RPC response was empty.")
                        }

                        // Decode failures are rethrown as KodiRpcException with the cause
                        // attached, so callers see one exception type for every Kodi-side failure.
                        val envelope =
                            runCatching {
                                json.decodeFromString(JsonRpcResponseEnvelope.serializer(), body)
                            }.getOrElse { decodeError ->
                                throw KodiRpcException(
                                    "Kodi returned invalid JSON.",
                                    decodeError,
                                )
                            }

                        // An error member wins even if a result is also present.
                        if (envelope.error != null) {
                            throw KodiRpcException("Kodi JSON-RPC error ${envelope.error.code}: ${envelope.error.message}")
                        }

                        // A missing result is passed as JsonNull, so mappers always get a non-null
                        // element.
                        resultMapper(envelope.result ?: JsonNull)
                    }
            }
        }

    /**
     * For example, "kodi" and "pw" give "Basic a29kaTpwdw==".
     */
    private fun KodiTarget.basicAuthorization(): String {
        val raw = "$username:$password".toByteArray(StandardCharsets.UTF_8)
        val encoded =
            try {
                Base64.getEncoder().encodeToString(raw)
            } catch (_: NoClassDefFoundError) {
                // Fall back to the platform encoder where java.util.Base64 is unavailable.
                android.util.Base64.encodeToString(raw, android.util.Base64.NO_WRAP)
            }
        return "Basic $encoded"
    }

    private fun encodeRequest(envelope: JsonRpcRequestEnvelope): String =
        try {
            json.encodeToString(JsonRpcRequestEnvelope.serializer(), envelope)
        } catch (encodeError: SerializationException) {
            throw KodiRpcException("Failed to encode Kodi JSON-RPC request payload.", encodeError)
        }

    private companion object {
        private val JSON_MEDIA_TYPE = "application/json".toMediaType()
        private const val PING_METHOD = "JSONRPC.Ping"
        private const val QUIT_METHOD = "Application.Quit"
        private const val GET_INFO_BOOLEANS_METHOD = "XBMC.GetInfoBooleans"
    }
}
