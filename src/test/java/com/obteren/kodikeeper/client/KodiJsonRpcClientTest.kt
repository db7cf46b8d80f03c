/*
 * Drives the JSON-RPC client that App exposes as kodiJsonRpcClient against a KodiStandIn that each
 * test instance starts when it is built and stops in stopKodi. Each call returns a Result, and the
 * tests check either its success or the type of the exception it fails with: KodiAuthException for
 * a refused password, KodiNetworkException for a Kodi that cannot be reached or does not answer.
 */
package com.obteren.kodikeeper.client

import app.kodi.KodiAuthException
import app.kodi.KodiNetworkException
import com.obteren.kodikeeper.App
import com.obteren.kodikeeper.data.KodiTarget
import java.net.ConnectException
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.KodiStandIn

/** The JSON-RPC client as App builds it, against the Kodi stand-in in stubs/kodi. */
@RunWith(RobolectricTestRunner::class)
class KodiJsonRpcClientTest {
    /**
     * Built once per test, because JUnit creates a new instance for each test; it is given port 0,
     * and the port it actually uses is read back from kodi.port.
     */
    private val kodi = KodiStandIn(0, "kodi", "secret").start()
    private val client get() = (RuntimeEnvironment.getApplication() as App).kodiJsonRpcClient

    /**
     * The defaults match the credentials the KodiStandIn was built with, so a call fails only when
     * a test overrides the password or the port.
     */
    private fun target(password: String = "secret", port: Int = kodi.port) =
        KodiTarget(displayName = "Kodi", packageName = "org.xbmc.kodi", host = "127.0.0.1", port = port, username = "kodi", password = password)

    @After
    fun stopKodi() = kodi.stop()

    @Test
    fun pingSendsBasicAuthAndSucceeds() = runBlocking {
        assertTrue(client.ping(target()).isSuccess)
    }

    @Test
    fun wrongPasswordIsAnAuthFailure() = runBlocking {
        assertTrue(client.ping(target(password = "wrong")).exceptionOrNull() is KodiAuthException)
    }

    @Test
    fun nothingListeningIsANetworkFailureWithTheConnectErrorAsCause() = runBlocking {
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the client's connect is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val error = client.ping(target(port = closedPort)).exceptionOrNull()
        assertTrue(error is KodiNetworkException && error.cause is ConnectException)
    }

    @Test
    fun getInfoBooleansReturnsThePlayerState() = runBlocking {
        kodi.setBoolean("Player.Playing", true)
        // The last argument is the time limit that the frozen test below lowers to 500;
        // Player.Paused was never set, so it comes back false.
        val result = client.getInfoBooleans(target(), listOf("Player.Playing", "Player.Paused"), 2_000)
        assertEquals(mapOf("Player.Playing" to true, "Player.Paused" to false), result.getOrThrow())
    }

    @Test
    fun frozenKodiAnswersPingButTimesOutOnInfoBooleans() = runBlocking {
        kodi.setFrozen(true)
        assertTrue(client.ping(target()).isSuccess)
        // Ping still succeeds while the KodiStandIn is frozen, so this failure comes from the
        // info-booleans call not answering within 500, and it is reported as a network error.
        assertTrue(client.getInfoBooleans(target(), listOf("Player.Playing"), 500).exceptionOrNull() is KodiNetworkException)
    }

    @Test
    fun quitAnswersAndThenPingFails() = runBlocking {
        assertTrue(client.quit(target()).isSuccess)
        // After quit the KodiStandIn no longer answers, so the next ping is a failure.
        assertTrue(client.ping(target()).isFailure)
    }
}
