/*
 * KodiStandIn: a stand-in for Kodi's JSON-RPC web interface, which these machines do not have.
 * It replaces a real Kodi (its web server, POST /jsonrpc with HTTP Basic auth) for the three
 * calls KodiJsonRpcClient makes, and does them for real:
 *   JSONRPC.Ping          -> "pong"
 *   Application.Quit      -> "OK", then it stops listening (connection refused) until start() again;
 *                            a request that comes in before the listener is closed goes unanswered
 *   XBMC.GetInfoBooleans  -> the requested booleans from its own player state (unknown ones false)
 * A wrong or missing Authorization header gets HTTP 401. While frozen, Ping still answers but
 * GetInfoBooleans is held (bounded) until unfreeze or stop, like a Kodi whose GUI has stalled.
 * JDK only (com.sun.net.httpserver), bound to 127.0.0.1.
 *
 * Alone:  java stubs/kodi/standin/KodiStandIn.java 8080 kodi secret
 * Tests:  new KodiStandIn(0, "kodi", "secret").start(); getPort(); setBoolean(...); setFrozen(...)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class KodiStandIn
{
    /** Upper bound for holding a GetInfoBooleans request while frozen. */
    private static final long FROZEN_HOLD_SECONDS = 30;

    private static final Pattern VERSION = Pattern.compile("\"jsonrpc\"\\s*:\\s*\"2\\.0\"");
    private static final Pattern METHOD = Pattern.compile("\"method\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*(-?\\d+|\"[^\"]*\")");
    private static final Pattern BOOLEANS = Pattern.compile("\"booleans\"\\s*:\\s*\\[([^\\]]*)\\]");
    private static final Pattern STRING = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final String expectedAuthorization;
    private final Map<String, Boolean> playerState = new ConcurrentHashMap<>();
    private int port;
    private HttpServer server;
    private ExecutorService executor;
    private CountDownLatch frozenGate;
    /** Set by Application.Quit: from then on requests are dropped unanswered until the listener is closed. */
    private volatile boolean quitting;

    public KodiStandIn(int port, String user, String password)
    {
        this.port = port;
        this.expectedAuthorization = "Basic " + Base64.getEncoder()
                .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException
    {
        if (args.length != 3)
        {
            System.err.println("usage: java stubs/kodi/standin/KodiStandIn.java <port> <user> <password>");
            System.exit(2);
        }
        KodiStandIn standIn = new KodiStandIn(Integer.parseInt(args[0]), args[1], args[2]).start();
        System.out.println("Kodi stand-in: POST http://127.0.0.1:" + standIn.getPort() + "/jsonrpc");
    }

    /** Starts listening; a port of 0 picks a free one the first time, then keeps it. */
    public synchronized KodiStandIn start() throws IOException
    {
        if (server != null)
        {
            return this;
        }
        HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "kodi-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        created.setExecutor(executor);
        created.createContext("/jsonrpc", this::handle);
        created.start();
        port = created.getAddress().getPort();
        quitting = false;
        server = created;
        return this;
    }

    /** Stops listening (new connections are refused) and lets go of any held request. */
    public synchronized void stop()
    {
        setFrozen(false);
        if (server == null)
        {
            return;
        }
        server.stop(0);
        executor.shutdown();
        server = null;
    }

    public synchronized boolean isRunning()
    {
        return server != null;
    }

    public synchronized int getPort()
    {
        return port;
    }

    /** Sets one info boolean of the player state, e.g. setBoolean("Player.Playing", true). */
    public void setBoolean(String name, boolean value)
    {
        playerState.put(name, value);
    }

    public synchronized void setFrozen(boolean frozen)
    {
        if (frozen && frozenGate == null)
        {
            frozenGate = new CountDownLatch(1);
        } else if (!frozen && frozenGate != null)
        {
            frozenGate.countDown();
            frozenGate = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        try (exchange)
        {
            if (quitting)
            {
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()))
            {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            if (!expectedAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization")))
            {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"XBMC\"");
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Like Kodi, a request without "jsonrpc":"2.0" or a method is invalid.
            String method = VERSION.matcher(request).find() ? find(METHOD, request) : null;
            String id = find(ID, request);
            String member;
            switch (method == null ? "" : method)
            {
                case "":
                    member = "\"error\":{\"code\":-32600,\"message\":\"Invalid request.\"}";
                    break;
                case "JSONRPC.Ping":
                    member = "\"result\":\"pong\"";
                    break;
                case "Application.Quit":
                    quitting = true;
                    member = "\"result\":\"OK\"";
                    break;
                case "XBMC.GetInfoBooleans":
                    awaitUnfrozen();
                    member = "\"result\":" + infoBooleans(request);
                    break;
                default:
                    member = "\"error\":{\"code\":-32601,\"message\":\"Method not found.\"}";
                    break;
            }
            byte[] body = ("{\"id\":" + (id == null ? "null" : id) + ",\"jsonrpc\":\"2.0\"," + member + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
            if ("Application.Quit".equals(method))
            {
                exchange.close();
                stop();
            }
        }
    }

    private void awaitUnfrozen()
    {
        CountDownLatch gate;
        synchronized (this)
        {
            gate = frozenGate;
        }
        if (gate == null)
        {
            return;
        }
        try
        {
            gate.await(FROZEN_HOLD_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    private String infoBooleans(String request)
    {
        StringBuilder result = new StringBuilder("{");
        String list = find(BOOLEANS, request);
        if (list != null)
        {
            Matcher matcher = STRING.matcher(list);
            while (matcher.find())
            {
                if (result.length() > 1)
                {
                    result.append(',');
                }
                String name = matcher.group(1);
                result.append('"').append(name).append("\":").append(playerState.getOrDefault(name, false));
            }
        }
        return result.append('}').toString();
    }

    private static String find(Pattern pattern, String text)
    {
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }
}
