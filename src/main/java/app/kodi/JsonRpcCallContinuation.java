package app.kodi;

import B1.F_2;

import com.obteren.kodikeeper.client.JsonRpcErrorEnvelope;
import com.obteren.kodikeeper.client.JsonRpcRequestEnvelope;
import com.obteren.kodikeeper.client.JsonRpcResponseEnvelope;
import com.obteren.kodikeeper.client.KodiJsonRpcClient;
import com.obteren.kodikeeper.data.KodiTarget;

import i2.o_2;
import i2.q_2;
import i2.s_2;
import i2.t_2;
import i2.v_2;
import i2.w_2;

import java.io.IOException;
import java.nio.charset.Charset;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

/**
 * Runs one JSON-RPC POST and maps its result; expected failures come back as a failed Result
 * instead of being thrown.
 */
public final class JsonRpcCallContinuation extends H1.j_2 implements O1.e_2
{
    public final KodiJsonRpcClient client;
    public final String method;
    public final JsonObject params;
    public final KodiTarget target;
    public final q_2 http;
    public final O1.c_2 resultMapper;

    public JsonRpcCallContinuation(KodiJsonRpcClient client, String method, JsonObject params,
            KodiTarget target, q_2 http, O1.c_2 resultMapper, F1.d_2 completion)
    {
        super(2, completion);
        this.client = client;
        this.method = method;
        this.params = params;
        this.target = target;
        this.http = http;
        this.resultMapper = resultMapper;
    }

    @Override
    public final F1.d_2 create(Object textContent, F1.d_2 completion)
    {
        return new JsonRpcCallContinuation(client, method, params, target, http, resultMapper, completion);
    }

    @Override
    public final Object invoke(Object obj, Object rpcResponse)
    {
        // Each invoke runs a fresh copy with the given completion.
        return ((JsonRpcCallContinuation)create(obj, (F1.d_2)rpcResponse)).invokeSuspend(F_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        d0.c_2.R(result);
        Object outcome;
        try
        {
            // the HTTP call may throw IOException without declaring it
            if (false)
            {
                throw (IOException) null;
            }
            String requestBody = KodiJsonRpcClient.encodeRequest(client, new JsonRpcRequestEnvelope(method, params));
            s_2 builder = new s_2();
            builder.m("http://" + target.host + ":" + target.port + "/jsonrpc");
            builder.j("Authorization", KodiJsonRpcClient.buildAuthorization(client, target));
            KodiJsonRpcClient.getCompanion();
            builder.l("POST", d0.c_2.q(requestBody, KodiJsonRpcClient.JSON_MEDIA_TYPE));
            t_2 request = builder.e();
            v_2 rpcResponse = new m2.h_2(http, request).c();
            try
            {
                int statusCode = rpcResponse.g;
                // 401 is checked first so it becomes an auth error, not a generic HTTP failure.
                if (statusCode == 401)
                {
                    throw new KodiAuthException("Kodi authentication failed.", null);
                }
                // Any status outside 200 to 299 fails, e.g. 204 passes, 301 and 500 fail.
                if (200 > statusCode || statusCode >= 300)
                {
                    throw new KodiHttpException(statusCode, "Kodi HTTP request failed with status " + statusCode + ".");
                }
                w_2 body = rpcResponse.j;
                String responseText;
                // A missing body gives null text, decoded below as an empty string and so
                // rejected.
                if (body == null)
                {
                    responseText = null;
                } else
                {
                    v2.h_2 source = body.b();
                    try
                    {
                        o_2 contentType;
                        // Case 0 already holds a parsed media type; other cases hold raw text,
                        // parsed here.
                        switch (body.d)
                        {
                            case 0:
                                contentType = (o_2) body.f;
                                break;
                            default:
                            {
                                String contentTypeText = (String) body.f;
                                contentType = null;
                                if (contentTypeText != null)
                                {
                                    try
                                    {
                                        contentType = Q1.a_2.t(contentTypeText);
                                    } catch (IllegalArgumentException ignored)
                                    {
                                        // an unparsable content type falls back to the default charset
                                    }
                                }
                                break;
                            }
                        }
                        Charset charset;
                        // Falls back to W1.a_2.a when there is no content type or it names no
                        // charset.
                        if (contentType == null || (charset = contentType.a(W1.a_2.a)) == null)
                        {
                            charset = W1.a_2.a;
                        }
                        responseText = source.v(j2.b_2.s(source, charset));
                    } catch (Throwable throwable)
                    {
                        // The source is closed with the error attached before the error is
                        // rethrown.
                        q2.d_2.j(source, throwable);
                        throw throwable;
                    }
                    q2.d_2.j(source, null);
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
                // An error member wins over any result, even when both are present.
                JsonRpcErrorEnvelope error = rpcEnvelope.error;
                if (error != null)
                {
                    int code = error.code;
                    String message = error.message;
                    throw new KodiRpcException(message, "Kodi JSON-RPC error " + code + ": " + message);
                }
                JsonElement rpcResult = rpcEnvelope.result;
                // A response with neither error nor result is a protocol failure.
                if (rpcResult == null)
                {
                    throw new KodiProtocolException("Kodi JSON-RPC response for " + method + " did not include result.");
                }
                outcome = resultMapper.invoke(rpcResult);
            } catch (Throwable throwable)
            {
                // The response is closed on every path, including when the mapper throws.
                q2.d_2.j(rpcResponse, throwable);
                throw throwable;
            }
            q2.d_2.j(rpcResponse, null);
        } catch (KodiException ex)
        {
            // Kodi failures become a failed Result; throwables not caught below still propagate.
            outcome = d0.c_2.s(ex);
        } catch (IOException ex)
        {
            outcome = d0.c_2.s(new KodiNetworkException("Kodi network request failed.", ex));
        } catch (SerializationException ex)
        {
            // Covers serialization errors outside the decode step, such as request encoding or the
            // mapper.
            outcome = d0.c_2.s(new KodiProtocolException("Kodi JSON serialization failed.", ex));
        }
        return new B1.n_2(outcome);
    }
}
