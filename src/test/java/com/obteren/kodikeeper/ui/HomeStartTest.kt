package com.obteren.kodikeeper.ui

import androidx.compose.ui.state.ToggleableState
import com.obteren.kodikeeper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.startMainActivity
import testsupport.toggleState
import testsupport.toggles

/** App and MainActivity start, and Home shows its header, the switch and the guide. */
@RunWith(RobolectricTestRunner::class)
class HomeStartTest {

    @Test
    fun homeShowsTitleSwitchAndFirstGuideStep() {
        val app = RuntimeEnvironment.getApplication()
        val activity = startMainActivity()

        activity.await(app.getString(R.string.first_run_page1_title))
        activity.await(app.getString(R.string.first_run_step_counter, 1, 4))
        activity.exactNode(app.getString(R.string.home_title))
        activity.exactNode(app.getString(R.string.home_subtitle))
        activity.exactNode(app.getString(R.string.global_watchdog))
        // The global watchdog switch is the only toggle on Home, off until switched on.
        assertEquals(1, activity.toggles().size)
        assertEquals(ToggleableState.Off, activity.toggles().single().toggleState())
    }
}
