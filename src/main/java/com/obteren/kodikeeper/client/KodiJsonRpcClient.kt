/*
 * Sends Kodi JSON-RPC calls as HTTP POSTs to a target's /jsonrpc endpoint and returns each outcome
 * as a Result rather than throwing. Ping, quit and the info-boolean query all go through callRpc.
 * callRpc encodes the request envelope and adds Basic auth only when credentials are set. It then
 * runs the blocking OkHttp call on the IO dispatcher and sorts failures into HTTP, auth, protocol,
 * RPC and network exception types. The JvmName wrappers and companion statics expose the same
 * paths to Java code.
 */
package com.obteren.kodikeeper.client

import com.obteren.kodikeeper.data.KodiTarget
import java.nio.charset.StandardCharsets
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import app.kodi.KodiClient
import app.kodi.KodiRpcException
import app.kodi.KodiAuthException
import app.kodi.KodiHttpException
import app.kodi.KodiNetworkException
import app.kodi.KodiProtocolException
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

/**
 * The only mutable state is the client cache, a concurrent map, so concurrent calls can share one
 * instance.
 */
class KodiJsonRpcClient(
    private val okHttpClient: OkHttpClient,
    @JvmField val json: Json,
) : KodiClient {
    // Clients derived from the injected one, cached per call timeout so each is built once.
    private val clientCache = ConcurrentHashMap<Long, OkHttpClient>()

    /**
     * Batched boolean-expression query (`XBMC.GetInfoBooleans`) -- one round trip for
     * any number of Kodi info booleans.
     *
     * [timeoutMillis] sets the call timeout of the client used for this request.
     */
    override suspend fun getInfoBooleans(
        target: KodiTarget,
        keys: List<String>,
        timeoutMillis: Long,
    ): Result<Map<String, Boolean>> {
        // Builds {"booleans": [...]} in key order; an empty list sends an empty array, and
        // duplicate keys are sent as given.
        val params =
            buildJsonObject {
                put("booleans", buildJsonArray { keys.forEach { add(JsonPrimitive(it)) } })
            }
        // newBuilder keeps the injected client's settings and adds a call timeout covering the
        // whole call; for example, 2000 is cached under key 2000L and reused by later calls with
        // that value.
        val activeClient =
            clientCache.getOrPut(timeoutMillis) {
                okHttpClient
                    .newBuilder()
                    .callTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .build()
            }
        // Kodi's result object maps each expression to its value; a value that is not a boolean
        // becomes false, and a non-object result gives an empty map. A nested object or array
        // makes jsonPrimitive throw, which runCatching turns into a failed Result.
        return callRpc(target, GET_INFO_BOOLEANS_METHOD, params, activeClient) { result ->
            (result as? JsonObject)?.mapValues { (_, value) ->
                value.jsonPrimitive.booleanOrNull ?: false
            } ?: emptyMap()
        }
    }

    /**
     * Sends no params and ignores the result, so success holds Unit; it uses the injected client
     * without the per-timeout override.
     */
    override suspend fun ping(target: KodiTarget): Result<Any> = callRpc(target, PING_METHOD, null, okHttpClient) { }

    override suspend fun quit(target: KodiTarget): Result<Any> = callRpc(target, QUIT_METHOD, null, okHttpClient) { }

    // A Result return mangles the JVM names of these suspend functions; the Java continuations
    // (app/kodi/*Continuation.java) call them by their plain names.
    @JvmName("ping")
    suspend fun pingFromJava(target: KodiTarget): Result<Any> = ping(target)

    @JvmName("quit")
    suspend fun quitFromJava(target: KodiTarget): Result<Any> = quit(target)

    @JvmName("getInfoBooleans")
    suspend fun getInfoBooleansFromJava(target: KodiTarget, keys: List<String>, timeoutMillis: Long): Result<Map<String, Boolean>> =
        getInfoBooleans(target, keys, timeoutMillis)

    /**
     * Any exception thrown while building, sending, decoding or mapping ends up as a failed
     * Result; callers never see it thrown.
     */
    @JvmName("callRpc")
    suspend fun <T> callRpc(
        target: KodiTarget,
        method: String,
        params: JsonObject?,
        client: OkHttpClient,
        resultMapper: (JsonElement) -> T,
    ): Result<T> =
        withContext(Dispatchers.IO) {
            runCatching {
                // Encoding failures surface here as KodiRpcException from encodeRequest.
                val payload = encodeRequest(JsonRpcRequestEnvelope(method = method, params = params))

                val scheme = "http"
                val requestBuilder =
                    Request
                        .Builder()
                        .url("$scheme://${target.host}:${target.port}/jsonrpc")
                        .post(payload.toRequestBody(JSON_MEDIA_TYPE))

                // The header is sent if either field is non-blank, so a username with an empty
                // password still produces "user:" credentials.
                if (target.username.isNotBlank() || target.password.isNotBlank()) {
                    requestBuilder.header("Authorization", target.basicAuthorization())
                }

                client
                    .newCall(requestBuilder.build())
                    .execute()
                    .use { response ->
                        if (!response.isSuccessful) {
                            // The status is checked before the body is read, so a 401 from bad
                            // credentials reports an auth error rather than a parse error.
                            throw if (response.code == 401) KodiAuthException("Kodi authentication failed.", null) else KodiHttpException(response.code, "Kodi HTTP request failed with status ${response.code}.")
                        }

                        // The body can be read only once, so it is kept as a string for the decode
                        // below.
                        val body = response.body?.string()
                        if (body.isNullOrBlank()) {
                            throw KodiProtocolException("Kodi JSON-RPC response was empty.")
                        }

                        // Decode failures are rethrown as KodiProtocolException with the cause
                        // attached.
                        val envelope =
                            runCatching {
                                json.decodeFromString(JsonRpcResponseEnvelope.serializer(), body)
                            }.getOrElse { decodeError ->
                                throw KodiProtocolException(
                                    "Kodi returned invalid JSON.",
                                    decodeError,
                                )
                            }

                        // An error envelope wins over any result. A result that is missing is
                        // passed to the mapper as JsonNull rather than null.
                        if (envelope.error != null) {
                            throw KodiRpcException(envelope.error.message, "Kodi JSON-RPC error ${envelope.error.code}: ${envelope.error.message}")
                        }

                        resultMapper(envelope.result ?: JsonNull)
                    }
            }
                // An IOException (refused, reset, timed out) becomes KodiNetworkException with it as the cause.
                .recoverCatching { throw if (it is java.io.IOException) KodiNetworkException("Kodi network request failed.", it) else it }
        }

    /**
     * Joins username and password with a colon, encodes the UTF-8 bytes as Base64 and prefixes
     * "Basic "; for example, "a" and "b" give "Basic YTpi".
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

    /**
     * Because it throws instead of returning a Result, callers must run it inside a runCatching
     * block, as callRpc does.
     */
    private fun encodeRequest(envelope: JsonRpcRequestEnvelope): String =
        try {
            json.encodeToString(JsonRpcRequestEnvelope.serializer(), envelope)
        } catch (encodeError: SerializationException) {
            throw KodiRpcException("Failed to encode Kodi JSON-RPC request payload.", encodeError)
        }

    /**
     * The media type is parsed once and reused for every request body.
     */
    private companion object {
        private val JSON_MEDIA_TYPE = "application/json".toMediaType()
        private const val PING_METHOD = "JSONRPC.Ping"
        private const val QUIT_METHOD = "Application.Quit"
        private const val GET_INFO_BOOLEANS_METHOD = "XBMC.GetInfoBooleans"

        // Static forms of the private helpers, for app/kodi/JsonRpcCallContinuation.java.
        @JvmStatic
        fun encodeRequest(client: KodiJsonRpcClient, envelope: JsonRpcRequestEnvelope): String = client.encodeRequest(envelope)

        /**
         * with(client) brings the private extension into scope so Java code can build the same
         * header without a receiver.
         */
        @JvmStatic
        fun buildAuthorization(client: KodiJsonRpcClient, target: KodiTarget): String = with(client) { target.basicAuthorization() }
    }
}
