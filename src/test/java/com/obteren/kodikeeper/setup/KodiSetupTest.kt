/*
 * Drives the setup screen from Home inside MainActivity, finding Compose nodes by their text in
 * the semantics tree and polling with waits bounded by TIMEOUT. Installed Kodi packages are faked
 * through the shadow package manager. Stored targets are read through
 * targetsRepository.targetsFlow, or written straight into its DataStore as the
 * SecretCipher-encrypted JSON list under TARGETS_KEY. After each save, edit or remove, the tests
 * check what the repository, lastActionStore, confirmedHealthStore and watchdogPrefs hold, and
 * which buttons the form enables.
 */
package com.obteren.kodikeeper.setup

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import app.storage.SecretCipher
import app.storage.DataStoreTargetsRepository
import com.obteren.kodikeeper.App
import com.obteren.kodikeeper.R
import com.obteren.kodikeeper.data.KodiTarget
import com.obteren.kodikeeper.data.LastActionKind
import com.obteren.kodikeeper.data.LastActionRecord
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.KodiStandIn
import testsupport.awaitNode
import testsupport.click
import testsupport.idle
import testsupport.nodes
import testsupport.setText
import testsupport.startMainActivity
import testsupport.texts
import testsupport.waitUntil

/** Adding, testing, editing and removing a Kodi target through the setup screen, from Home. */
@RunWith(RobolectricTestRunner::class)
// Tall enough for two target cards on Home.
@Config(qualifiers = "w960dp-h1600dp")
class KodiSetupTest {
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val kodi = KodiStandIn(0, "kodi", "secret").start()
    /**
     * Home shows a card's host:port in this form, so awaiting this text means the card for the
     * KodiStandIn target is on screen.
     */
    private val address = "127.0.0.1:${kodi.port}"

    @After
    fun stopKodi() = kodi.stop()

    @Test
    fun addSavesTheTargetEncryptedAndHomeShowsItsCard() {
        // org.xbmc.kodi is installed second yet is expected to be selected, so the choice does not
        // follow install order.
        installKodi("net.kodinerds.maven.kodi21", "org.xbmc.kodi")
        val activity = openAdd()
        fillConnection(activity, port = kodi.port.toString(), password = "secret")
        activity.button(app.getString(R.string.setup_save)).click()

        activity.await(address)
        // single() also asserts that exactly one target was stored by one save.
        val stored = storedTargets().single()
        // The first installed package in kodiPackages' order is the one selected.
        assertEquals("org.xbmc.kodi", stored.packageName)
        // storedTargets decodes through the repository, so the password comes back readable here,
        // while the raw preference below must not contain it.
        assertEquals("secret", stored.password)
        val raw = runBlocking { app.targetsRepository.database.data.first()[DataStoreTargetsRepository.TARGETS_KEY]!! }
        // Neither the password nor the host appears in the raw preference string, so the whole
        // list is stored encrypted, not just the password.
        assertFalse(raw.contains("secret") || raw.contains("127.0.0.1"))
        // A watched target turns the global watchdog on (written after the target itself).
        waitUntil { runBlocking { app.watchdogPrefs.watchdogEnabledFlow.first() } }
    }

    @Test
    fun aSecondNewTargetIsNotSaved() {
        installKodi("org.xbmc.kodi")
        // A target already exists before the form opens; its port 8080 differs from the
        // KodiStandIn's, so the form's target is a different one.
        val first = storeTarget(KodiTarget(displayName = "Kodi", packageName = "org.xbmc.kodi", port = 8080))
        val activity = openAdd()
        fillConnection(activity, port = kodi.port.toString(), password = "secret")
        activity.button(app.getString(R.string.setup_save)).click()

        // The edit button shows that Home is back; the sleep and idle give a late write time to
        // land before the list is compared.
        activity.await(app.getString(R.string.btn_edit_settings))
        Thread.sleep(300)
        idle()
        // The list still holds only the target stored beforehand, so the new one was not added.
        assertEquals(listOf(first), storedTargets())
    }

    @Test
    fun saveLeavesStoredTargetsThatDoNotDecodeAsTheyAre() {
        installKodi("org.xbmc.kodi")
        // A list stored by another shape of the target model: the port as a word.
        val unreadable = SecretCipher.encrypt("""[{"displayName":"Kodi","port":"eighty"}]""")
        runBlocking { app.targetsRepository.database.edit { it[DataStoreTargetsRepository.TARGETS_KEY] = unreadable } }
        val activity = openAdd()
        fillConnection(activity, port = kodi.port.toString(), password = "secret")
        activity.button(app.getString(R.string.setup_save)).click()

        // The Test connection button disappearing shows that the setup screen closed after Save.
        waitUntil(TIMEOUT) { activity.texts().none { it == app.getString(R.string.setup_test_connection) } }
        Thread.sleep(300)
        idle()
        // The raw value is exactly the same, so the save did not overwrite a list it could not
        // decode.
        assertEquals(unreadable, runBlocking { app.targetsRepository.database.data.first()[DataStoreTargetsRepository.TARGETS_KEY] })
    }

    @Test
    fun testConnectionReportsSuccessAndARefusedLogin() {
        installKodi("org.xbmc.kodi")
        val activity = openAdd()
        fillConnection(activity, port = kodi.port.toString(), password = "secret")
        activity.button(app.getString(R.string.setup_test_connection)).click()
        activity.await(app.getString(R.string.setup_connection_ok))

        // After a success, only the password is changed, so the refused login alone decides the
        // second result.
        activity.field(app.getString(R.string.setup_password)).setText("wrong")
        activity.button(app.getString(R.string.setup_test_connection)).click()
        activity.await(app.getString(R.string.test_auth_failed))
    }

    @Test
    fun anInvalidPortDisablesSaveAndTestAndShowsItsError() {
        installKodi("org.xbmc.kodi")
        val activity = openAdd()
        val portError = app.getString(R.string.setup_port_invalid)
        // The cases are empty, zero, one past 65535, a non-digit and a number beyond Int range;
        // each must disable both buttons.
        for (port in listOf("", "0", "65536", "80a", "99999999999")) {
            activity.field(app.getString(R.string.setup_port)).setText(port)
            assertFalse(port, activity.button(app.getString(R.string.setup_save)).isEnabled())
            assertFalse(port, activity.button(app.getString(R.string.setup_test_connection)).isEnabled())
            // The error text shows for every non-empty invalid value but not for the empty field:
            // for "" the expected value is false, for "0" it is true.
            assertEquals(port, port.isNotEmpty(), activity.texts().any { it == portError })
        }
        // 65535 is the highest valid port, and it enables Save again.
        activity.field(app.getString(R.string.setup_port)).setText("65535")
        assertTrue(activity.button(app.getString(R.string.setup_save)).isEnabled())
    }

    @Test
    fun withoutAnInstalledKodiSaveAndTestStayDisabled() {
        val activity = openAdd()
        // No package was registered here, so the form reports that no Kodi is installed.
        activity.await(app.getString(R.string.setup_no_kodi_installed))
        assertFalse(activity.button(app.getString(R.string.setup_save)).isEnabled())
        assertFalse(activity.button(app.getString(R.string.setup_test_connection)).isEnabled())
    }

    @Test
    fun editFillsFromThatTargetAndSaveKeepsItsId() {
        installKodi("org.xbmc.kodi")
        val a = storeTarget(KodiTarget(displayName = "A", packageName = "org.xbmc.kodi", host = "a.example", port = 8081))
        val b = storeTarget(KodiTarget(displayName = "B", packageName = "org.xbmc.kodi", host = "b.example", port = 8082))
        val activity = startMainActivity()
        // Open A, leave, then open B: B's fields must not come from A, which the view model still holds.
        activity.await("a.example:8081")
        // Buttons come back in tree order, so index 0 is taken to be A's card and index 1 B's.
        activity.buttons(app.getString(R.string.btn_edit_settings))[0].click()
        // Waiting for 8081 confirms the form was filled from A before the test leaves it.
        waitUntil(TIMEOUT) { activity.fieldText(app.getString(R.string.setup_port)) == "8081" }
        activity.button(app.getString(R.string.setup_cancel)).click()
        activity.await("b.example:8082")
        activity.buttons(app.getString(R.string.btn_edit_settings))[1].click()
        // A form that still held A's values would fail this host wait, or show 8081 in the port
        // check below.
        waitUntil(TIMEOUT) { activity.fieldText(app.getString(R.string.setup_host)) == "b.example" }
        assertEquals("8082", activity.fieldText(app.getString(R.string.setup_port)))

        activity.field(app.getString(R.string.setup_port)).setText("9090")
        activity.button(app.getString(R.string.setup_save)).click()
        waitUntil(TIMEOUT) { storedTargets().any { it.port == 9090 } }
        // A is unchanged and B keeps its id with the new port, so editing saved in place instead
        // of adding a target.
        assertEquals(listOf(a.id to 8081, b.id to 9090), storedTargets().map { it.id to it.port })
    }

    @Test
    fun removeDropsTheCardAndTrimsTheStores() {
        installKodi("org.xbmc.kodi")
        val target = storeTarget(KodiTarget(displayName = "Kodi", packageName = "org.xbmc.kodi", port = kodi.port, password = "secret"))
        val activity = startMainActivity()
        // Records for the target are written after the app has started, so that remove has entries
        // in both stores to trim.
        app.lastActionStore.recordAction(target.id, LastActionRecord(LastActionKind.RELAUNCH, null, 1L))
        app.confirmedHealthStore.confirmHealthy(target.id, "sig")
        activity.await(address)
        activity.button(app.getString(R.string.btn_edit_settings)).click()
        waitUntil(TIMEOUT) { activity.buttons(app.getString(R.string.setup_remove)).isNotEmpty() }
        activity.button(app.getString(R.string.setup_remove)).click()

        // Both the card's address text and the stored entry must be gone.
        waitUntil(TIMEOUT) { activity.texts().none { address in it } && storedTargets().isEmpty() }
        waitUntil(TIMEOUT) { target.id !in app.lastActionStore.state.value }
        // The confirmation recorded for "sig" before removal no longer counts.
        assertFalse(app.confirmedHealthStore.wasConfirmedHealthy(target.id, "sig"))
    }

    /**
     * Waits up to TIMEOUT for a node showing this text.
     */
    private fun Activity.await(text: String) = awaitNode(text, TIMEOUT)

    /**
     * Each name becomes a PackageInfo with a matching ApplicationInfo, so the package manager
     * reports it as installed.
     */
    private fun installKodi(vararg packages: String) {
        val packageManager = shadowOf(app.packageManager)
        for (name in packages) {
            packageManager.installPackage(
                PackageInfo().apply {
                    packageName = name
                    applicationInfo = ApplicationInfo().apply { packageName = name }
                },
            )
        }
    }

    /**
     * Read, append and write happen in one DataStore edit: the current list is decrypted and
     * decoded (empty when the key is absent), the target is appended, and the list is encoded and
     * encrypted again; a list that does not decode throws here.
     */
    private fun storeTarget(target: KodiTarget): KodiTarget {
        runBlocking {
            app.targetsRepository.database.edit { prefs ->
                val stored = prefs[DataStoreTargetsRepository.TARGETS_KEY]?.let { Json.decodeFromString<List<KodiTarget>>(SecretCipher.decrypt(it)) }.orEmpty()
                prefs[DataStoreTargetsRepository.TARGETS_KEY] = SecretCipher.encrypt(Json.encodeToString(stored + target))
            }
        }
        return target
    }

    /**
     * Reads the list the way the app does, through targetsFlow, rather than the raw key.
     */
    private fun storedTargets(): List<KodiTarget> = runBlocking { app.targetsRepository.targetsFlow.first() }

    /** Home's "Add Kodi" button, then the setup screen once its form is filled. */
    private fun openAdd(): Activity {
        val activity = startMainActivity()
        // Waiting for Home's add button first keeps the click from landing before the first
        // composition.
        waitUntil(TIMEOUT) { activity.buttons(app.getString(R.string.secondary_action)).isNotEmpty() }
        activity.button(app.getString(R.string.secondary_action)).click()
        activity.await(app.getString(R.string.setup_test_connection))
        // The form counts as filled once the port field shows 8080, and the tests type into it
        // only after that.
        waitUntil(TIMEOUT) { activity.fieldText(app.getString(R.string.setup_port)) == "8080" }
        return activity
    }

    private fun fillConnection(activity: Activity, port: String, password: String) {
        activity.field(app.getString(R.string.setup_port)).setText(port)
        activity.field(app.getString(R.string.setup_password)).setText(password)
    }

    /** Clickable nodes (buttons) whose own text, or a child's, is exactly [label], in tree order. */
    private fun Activity.buttons(label: String): List<SemanticsNode> =
        nodes().filter { node ->
            SemanticsActions.OnClick in node.config && (node.ownText() == label || node.children.any { it.ownText() == label })
        }

    /**
     * Fails with the texts on screen when no button, or more than one, matches the label.
     */
    private fun Activity.button(label: String): SemanticsNode =
        buttons(label).singleOrNull() ?: error("no single button \"$label\"; on screen: ${texts()}")

    /** The text field labelled [label] (its label is a Text node inside it). */
    private fun Activity.fieldOrNull(label: String): SemanticsNode? =
        nodes().firstOrNull { node -> SemanticsActions.SetText in node.config && descendants(node).any { it.ownText() == label } }

    /**
     * Fails with the texts on screen when no field carries this label.
     */
    private fun Activity.field(label: String): SemanticsNode =
        fieldOrNull(label) ?: error("no field \"$label\"; on screen: ${texts()}")

    /** The text in the field labelled [label], or null while no such field is shown. */
    private fun Activity.fieldText(label: String): String? =
        fieldOrNull(label)?.config?.getOrNull(SemanticsProperties.EditableText)?.text

    /**
     * Lists every node below node in depth-first pre-order, without node itself.
     */
    private fun descendants(node: SemanticsNode): List<SemanticsNode> = node.children.flatMap { listOf(it) + descendants(it) }

    /**
     * Joins a node's Text entries with spaces; a node without any gives the empty string, which
     * matches no non-empty label.
     */
    private fun SemanticsNode.ownText(): String =
        config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }.orEmpty()

    /**
     * A node counts as enabled when the Disabled semantics property is absent.
     */
    private fun SemanticsNode.isEnabled(): Boolean = SemanticsProperties.Disabled !in config

    private companion object {
        // The machines running these tests are shared; DataStore and the first composition can be slow.
        const val TIMEOUT = 20_000L
    }
}
