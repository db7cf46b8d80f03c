/*
 * Runs one Kodi JSON-RPC call as a coroutine body. It encodes the method and params into a request
 * envelope, POSTs it to the target's /jsonrpc endpoint with an Authorization header, checks the
 * HTTP status, decodes the response envelope and passes its result to resultMapper. Kodi
 * exceptions, I/O errors and serialization errors are returned as a failed Result instead of being
 * thrown. create copies the captured fields for a new completion, and invoke runs that copy from
 * the start.
 */
package app.kodi;

import kotlin.Unit;

import com.obteren.kodikeeper.client.JsonRpcErrorEnvelope;
import com.obteren.kodikeeper.client.JsonRpcRequestEnvelope;
import com.obteren.kodikeeper.client.JsonRpcResponseEnvelope;
import com.obteren.kodikeeper.client.KodiJsonRpcClient;
import com.obteren.kodikeeper.data.KodiTarget;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

public final class JsonRpcCallContinuation extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final KodiJsonRpcClient client;
    public final String method;
    public final JsonObject params;
    public final KodiTarget target;
    public final OkHttpClient http;
    /**
     * Turns the non-null result element into the call's value. It runs while the response is still
     * open, and a SerializationException it throws is reported as KodiProtocolException.
     */
    public final Function1 resultMapper;

    public JsonRpcCallContinuation(KodiJsonRpcClient client, String method, JsonObject params,
            KodiTarget target, OkHttpClient http, Function1 resultMapper, Continuation completion)
    {
        // Arity 2 matches the two-argument invoke of Function2.
        super(2, completion);
        this.client = client;
        this.method = method;
        this.params = params;
        this.target = target;
        this.http = http;
        this.resultMapper = resultMapper;
    }

    @Override
    public final Continuation create(Object value, Continuation completion)
    {
        return new JsonRpcCallContinuation(client, method, params, target, http, resultMapper, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        // Passes Unit as the resume value because this body takes no input, so throwOnFailure
        // below has nothing to rethrow.
        return ((JsonRpcCallContinuation)create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        ResultKt.throwOnFailure(result);
        Object outcome;
        try
        {
            String requestBody = KodiJsonRpcClient.encodeRequest(client, new JsonRpcRequestEnvelope(method, params));
            Request.Builder builder = new Request.Builder();
            builder.url("http://" + target.host + ":" + target.port + "/jsonrpc");
            builder.header("Authorization", KodiJsonRpcClient.buildAuthorization(client, target));
            builder.method("POST", RequestBody.create(requestBody, MediaType.get("application/json")));
            Request request = builder.build();
            // execute blocks the current thread until a response arrives; each path below closes
            // that response through closeFinally.
            Response rpcResponse = http.newCall(request).execute();
            try
            {
                int statusCode = rpcResponse.code();
                // 401 is checked before the general range test so bad credentials surface as
                // KodiAuthException, not as a generic HTTP failure.
                if (statusCode == 401)
                {
                    throw new KodiAuthException("Kodi authentication failed.", null);
                }
                // Any status outside 200 to 299, such as 404 or 500, becomes KodiHttpException
                // carrying that code.
                if (200 > statusCode || statusCode >= 300)
                {
                    throw new KodiHttpException(statusCode, "Kodi HTTP request failed with status " + statusCode + ".");
                }
                ResponseBody body = rpcResponse.body();
                String responseText;
                // With no body, responseText stays null and is decoded as an empty string further
                // down.
                if (body == null)
                {
                    responseText = null;
                } else
                {
                    BufferedSource source = body.source();
                    try
                    {
                        MediaType contentType;
                        // Prefers the body's own content type, and otherwise parses the raw
                        // Content-Type header.
                        switch (body.contentType() != null ? 0 : 1)
                        {
                            case 0:
                                contentType = body.contentType();
                                break;
                            default:
                            {
                                String contentTypeText = rpcResponse.header("Content-Type");
                                contentType = null;
                                if (contentTypeText != null)
                                {
                                    try
                                    {
                                        contentType = MediaType.get(contentTypeText);
                                    } catch (IllegalArgumentException ignored)
                                    {
                                        // an unparsable content type falls back to the default charset
                                    }
                                }
                                break;
                            }
                        }
                        Charset charset;
                        // Falls back to UTF-8 when there is no content type or it names no
                        // charset.
                        if (contentType == null || (charset = contentType.charset(Charsets.UTF_8)) == null)
                        {
                            charset = Charsets.UTF_8;
                        }
                        // readBomAsCharset consumes a leading byte-order mark and lets it override
                        // the chosen charset.
                        responseText = source.readString(Util.readBomAsCharset(source, charset));
                    } catch (Throwable throwable)
                    {
                        CloseableKt.closeFinally(source, throwable);
                        throw throwable;
                    }
                    CloseableKt.closeFinally(source, null);
                }
                JsonRpcResponseEnvelope rpcEnvelope;
                try
                {
                    rpcEnvelope = client.json.decodeFromString(JsonRpcResponseEnvelope.Companion.serializer(),
                            responseText == null ? "" : responseText);
                } catch (SerializationException ex)
                {
                    throw new KodiProtocolException("Failed to decode Kodi JSON-RPC response payload.", ex);
                }
                JsonRpcErrorEnvelope error = rpcEnvelope.error;
                // An error object takes priority over any result. For example, code -32601 with
                // message Method not found gives the text Kodi JSON-RPC error -32601: Method not
                // found.
                if (error != null)
                {
                    int code = error.code;
                    String message = error.message;
                    throw new KodiRpcException(message, "Kodi JSON-RPC error " + code + ": " + message);
                }
                JsonElement rpcResult = rpcEnvelope.result;
                // A response with neither an error nor a result is a protocol error that names the
                // method.
                if (rpcResult == null)
                {
                    throw new KodiProtocolException("Kodi JSON-RPC response for " + method + " did not include result.");
                }
                outcome = resultMapper.invoke(rpcResult);
            } catch (Throwable throwable)
            {
                CloseableKt.closeFinally(rpcResponse, throwable);
                throw throwable;
            }
            CloseableKt.closeFinally(rpcResponse, null);
        } catch (KodiException ex)
        {
            outcome = ResultKt.createFailure(ex);
        } catch (IOException ex)
        {
            outcome = ResultKt.createFailure(new KodiNetworkException("Kodi network request failed.", ex));
        } catch (SerializationException ex)
        {
            outcome = ResultKt.createFailure(new KodiProtocolException("Kodi JSON serialization failed.", ex));
        }
        // A success and a failure both go through boxResult before being returned.
        return Results.boxResult(outcome);
    }
}
