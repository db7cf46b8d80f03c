@file:JvmName("ComposeTree")

package testsupport

// Small helpers for UI tests under Robolectric without compose ui-test (not served here):
// start MainActivity, walk the Compose semantics tree (unmerged), find nodes by text, click, type, read switches.

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import com.obteren.kodikeeper.MainActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Creates, starts and resumes MainActivity (App is created by Robolectric first) and lets it settle. */
fun startMainActivity(): MainActivity {
    forgetEarlierApp()
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

/**
 * Robolectric makes a new App for each test, but androidx keeps the AndroidViewModelFactory of the
 * first App it saw in a static field: drop it, so an activity's view models use this test's App.
 */
fun forgetEarlierApp() {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
}

/** Runs everything queued on the main looper (Compose recomposition, Dispatchers.Main work). */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper until [condition] holds (work on other threads, e.g. DataStore, takes a moment). */
fun waitUntil(timeoutMillis: Long = 5_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMillis ms" }
        Thread.sleep(10)
    }
}

/**
 * Runs the main looper, moving its clock on by [stepMillis] each time (so delays posted there run),
 * until [condition] holds; work on other threads (DataStore, pings) gets real time in between.
 */
fun settle(timeoutMillis: Long = 10_000, stepMillis: Long = 100, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMillis ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
        Thread.sleep(10)
    }
}

fun Activity.composeRoot(): ViewRootForTest =
    findRoot(window.decorView) ?: error("no Compose view in ${this::class.java.simpleName}")

private fun findRoot(view: View): ViewRootForTest? {
    if (view is ViewRootForTest) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
    return null
}

/** All semantics nodes, unmerged, depth first. */
fun Activity.nodes(): List<SemanticsNode> {
    idle()
    val out = ArrayList<SemanticsNode>()
    fun walk(node: SemanticsNode) {
        out += node
        node.children.forEach(::walk)
    }
    walk(composeRoot().semanticsOwner.unmergedRootSemanticsNode)
    return out
}

/** Text, editable text and content description of one node, joined by spaces. */
fun SemanticsNode.text(): String = buildList {
    config.getOrNull(SemanticsProperties.Text)?.forEach { add(it.text) }
    config.getOrNull(SemanticsProperties.EditableText)?.let { add(it.text) }
    config.getOrNull(SemanticsProperties.ContentDescription)?.let { addAll(it) }
}.joinToString(" ")

/** Every non-empty node text on screen, in tree order. */
fun Activity.texts(): List<String> = nodes().map { it.text() }.filter { it.isNotEmpty() }

fun Activity.findNodeOrNull(text: String): SemanticsNode? = nodes().firstOrNull { text in it.text() }

fun Activity.findNode(text: String): SemanticsNode =
    findNodeOrNull(text) ?: error("no node showing \"$text\"; on screen: ${texts()}")

/** Waits until a node showing [text] is on screen. */
fun Activity.awaitNode(text: String, timeoutMillis: Long = 5_000): SemanticsNode {
    waitUntil(timeoutMillis) { findNodeOrNull(text) != null }
    return findNode(text)
}

/** This node or its nearest ancestor that has semantics action [key] (a label's clickable row, a field's text input). */
private fun <T> SemanticsNode.withAction(key: androidx.compose.ui.semantics.SemanticsPropertyKey<T>): SemanticsNode {
    var node: SemanticsNode? = this
    while (node != null && key !in node.config) node = node.parent
    return node ?: error("\"${text()}\" has no ${key.name} action")
}

fun SemanticsNode.click() {
    withAction(SemanticsActions.OnClick).config[SemanticsActions.OnClick].action!!.invoke()
    idle()
}

fun SemanticsNode.setText(value: String) {
    withAction(SemanticsActions.SetText).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    idle()
}

/** The toggle state of this node or its nearest ancestor that has one (a switch or a toggleable row). */
fun SemanticsNode.toggleState(): ToggleableState? {
    var node: SemanticsNode? = this
    while (node != null) {
        node.config.getOrNull(SemanticsProperties.ToggleableState)?.let { return it }
        node = node.parent
    }
    return null
}

/** All nodes with a toggle state (switches, checkboxes), in tree order. */
fun Activity.toggles(): List<SemanticsNode> = nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
