/*
 * Packs several one-argument callbacks into one function type and picks the body by kind. Each
 * body casts its argument to the type it expects, so passing the wrong type throws
 * ClassCastException. Kind 0 narrows a context element for the dispatcher key. The other kinds
 * configure a JSON builder, check RPC results, post work to the main thread, or read ids and
 * titles. The checking kinds throw KodiRpcException on a missing or unexpected result and return
 * Unit on success.
 */
package app.kodi.coroutines

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.kodi.health.SetupStep
import app.kodi.health.TargetUiState
import app.kodi.KodiRpcException
import com.obteren.kodikeeper.App
import com.obteren.kodikeeper.data.KodiTarget
import kotlin.coroutines.CoroutineContext
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/** Small one-argument functions shared by the dispatcher key and the Kodi client, chosen by [kind]. */
class KodiLambdas(@JvmField val kind: Int) : (Any?) -> Any? {

    @OptIn(ExperimentalSerializationApi::class)
    override fun invoke(o: Any?): Any? = when (kind) {
        // Yields null when the interceptor is not a BaseDispatcher, so lookups by dispatcherKey
        // find nothing for other interceptors.
        0 -> (o as CoroutineContext.Element?) as? BaseDispatcher

        5 -> App.newForegroundProbe(o as Context)

        6 -> {
            // Unknown keys are ignored, defaults are written, and with explicitNulls off,
            // null-valued properties are left out of the encoded JSON.
            val builder = o as JsonBuilder
            builder.ignoreUnknownKeys = true
            builder.encodeDefaults = true
            builder.explicitNulls = false
            Unit
        }

        7 -> {
            val resultElement = o as JsonElement
            // contentOrNull is null for a JSON null result. A non-primitive result throws from
            // jsonPrimitive before the custom message is reached.
            val content = resultElement.jsonPrimitive.contentOrNull
                ?: throw KodiRpcException("Kodi ping response did not contain a string result.")
            // The comparison ignores case, so "PONG" passes.
            if (!content.equals("pong", ignoreCase = true)) {
                throw KodiRpcException("Kodi ping returned unexpected result: $content")
            }
            Unit
        }

        8 -> {
            val resultElement = o as JsonElement
            val content = resultElement.jsonPrimitive.contentOrNull
                ?: throw KodiRpcException("Kodi quit response did not contain a string result.")
            // Only the exact string OK passes, so "ok" is rejected.
            if (content != "OK") throw KodiRpcException("Kodi quit returned unexpected result: $content")
            Unit
        }

        9 -> {
            val resultElement = o as JsonElement
            val map = resultElement as? JsonObject
                ?: throw KodiRpcException("Kodi GetInfoBooleans result was not an object.")
            // Each value must be a primitive. Values that booleanOrNull cannot read fall back to
            // toBoolean, so "TRUE" becomes true while 1 or null become false.
            map.mapValues { (_, value) ->
                val primitive = value.jsonPrimitive
                val boolean = primitive.booleanOrNull
                if (boolean != null) boolean
                else primitive.contentOrNull.toBoolean()
            }
        }

        // Kinds 10 to 12 apply kind 6's settings except explicitNulls, which keeps the builder's
        // default.
        10 -> {
            val builder = o as JsonBuilder
            builder.ignoreUnknownKeys = true
            builder.encodeDefaults = true
            Unit
        }

        11 -> {
            val builder = o as JsonBuilder
            builder.ignoreUnknownKeys = true
            builder.encodeDefaults = true
            Unit
        }

        12 -> {
            val builder = o as JsonBuilder
            builder.ignoreUnknownKeys = true
            builder.encodeDefaults = true
            Unit
        }

        13 -> {
            // A new main-looper Handler is made on each call. The runnable runs later on the main
            // thread, and this returns without waiting.
            Handler(Looper.getMainLooper()).post(o as Runnable)
            Unit
        }

        // Any kind not listed here, including 1 to 4, falls through to the last branch and is read
        // as a KodiTarget.
        14 -> (o as TargetUiState).target.id

        15 -> (o as SetupStep).title

        else -> (o as KodiTarget).id
    }
}
