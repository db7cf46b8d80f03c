/*
 * Builds a KodiTarget from the form values, pings it with the view model's JSON-RPC client and
 * stores TestSuccess or a TestFailure in its mutable state; failure text comes from string
 * resources, some formatted with a status code, RPC detail or exception message.
 */
package app.cleanup

import app.kodi.KodiAuthException
import app.kodi.KodiHttpException
import app.kodi.KodiNetworkException
import app.kodi.KodiRpcException
import app.kodi.KodiTimeoutException
import com.obteren.kodikeeper.R
import kotlinx.coroutines.flow.update

/** Pings the target built from [request] and stores the localized outcome in [owner]'s UI state. */
internal class TestConnectionJob(
    private val owner: EditTargetViewModel,
    val request: TargetFormValues,
) {
    suspend fun run() {
        // An edited target keeps its loaded id; a new one gets a fresh random UUID on every test.
        val target = EditTargetViewModel.buildTarget(owner, request)
        val result = owner.kodiJsonRpcClient.ping(target)
        // Only testResult changes; isLoading and original are copied over.
        owner.mutableUiState.update {
            it.copy(
                testResult = when {
                    result.isSuccess -> TestSuccess
                    else -> {
                        val error = result.exceptionOrNull()
                        // Branches are tried in order; only the auth branch sets isAuthFailure,
                        // which EditTargetUiState.status shows as an error.
                        when (error) {
                            is KodiAuthException -> TestFailure(owner.stringResolver(R.string.test_auth_failed), isAuthFailure = true)
                            is KodiNetworkException -> TestFailure(owner.stringResolver(R.string.test_network_unreachable), false)
                            is KodiHttpException -> TestFailure(owner.stringResolver(R.string.test_http_error).format(error.statusCode), false)
                            is KodiTimeoutException -> TestFailure(owner.stringResolver(R.string.test_timed_out), false)
                            is KodiRpcException -> TestFailure(owner.stringResolver(R.string.test_unexpected_rpc).format(error.detail), false)
                            else -> TestFailure(owner.stringResolver(R.string.test_unexpected_error).format(error?.message ?: "?"), false)
                        }
                    }
                },
            )
        }
    }
}
