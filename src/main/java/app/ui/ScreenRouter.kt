package app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.cleanup.ShowKodiSetup
import app.cleanup.TargetOverview
import app.onboarding.HomeScreen

/**
 * Shows [screen], the top of the back stack. [navigate] pushes a screen and [back] pops one.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ScreenRouter(screen: Screen, back: () -> Unit, navigate: (Screen) -> Unit) {
    // The remote's Back pops a sub-screen; on Home it is left to the activity.
    BackHandler(enabled = screen !is MainScreen, onBack = back)
    when (screen) {
        MainScreen -> HomeScreen(
            onFinish = remember(navigate) { NavigateAction(1, navigate) as () -> Unit },
            onEditTarget = { navigate(TargetScreen(it.target.id)) },
            onAddKodi = remember(navigate) { NavigateAction(0, navigate) as () -> Unit },
        )
        is TargetScreen -> ShowKodiSetup(
            targetId = screen.targetId,
            onCancel = remember(back) { BackAction(0, back) as () -> Unit },
            onSaved = remember(back) { BackAction(1, back) as () -> Unit },
        )
        OverviewScreen -> TargetOverview(onSelect = { id -> navigate(TargetScreen(id)) })
    }
}
