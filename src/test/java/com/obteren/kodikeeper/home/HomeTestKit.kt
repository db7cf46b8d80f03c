package com.obteren.kodikeeper.home

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.kodi.health.ResetViewModel
import app.kodi.health.TargetUiState
import com.obteren.kodikeeper.watchdog.WatchdogTestKit
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** The Home view model as the activity gets it (the default factory over App), and waiting on it. */
internal object HomeTestKit {
    fun viewModel(store: ViewModelStore): ResetViewModel =
        ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(WatchdogTestKit.app))[ResetViewModel::class.java]

    /** The card of the only stored target, or null before the list has loaded. */
    fun row(vm: ResetViewModel): TargetUiState? = vm.uiState.value.items.singleOrNull()

    /**
     * Runs the main looper, moving its clock on (the view model's delays run there), until
     * [condition] holds; work on other threads (pings, DataStore) gets real time in between.
     */
    fun settle(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(10)
        }
    }
}
