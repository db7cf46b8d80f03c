package com.obteren.kodikeeper.home

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.kodi.health.HomeViewModel
import app.kodi.health.TargetUiState
import com.obteren.kodikeeper.watchdog.WatchdogTestKit

/** The Home view model as the activity gets it (the default factory over App), and waiting on it. */
internal object HomeTestKit {
    fun viewModel(store: ViewModelStore): HomeViewModel =
        ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(WatchdogTestKit.app))[HomeViewModel::class.java]

    /** The card of the only stored target, or null before the list has loaded. */
    fun row(vm: HomeViewModel): TargetUiState? = vm.uiState.value.targets.singleOrNull()

    /** Waits as [testsupport.settle] does, in the larger steps the view model's reset delays want. */
    fun settle(condition: () -> Boolean) = testsupport.settle(20_000, 500, condition)
}
