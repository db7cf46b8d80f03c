package com.obteren.kodikeeper.ui

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import testsupport.nodes
import testsupport.text
import testsupport.texts

/** The node whose own text is exactly [text] ("Next", not "Next step"). */
internal fun Activity.exactNode(text: String): SemanticsNode =
    nodes().firstOrNull { it.text() == text } ?: error("no node \"$text\"; on screen: ${texts()}")

/**
 * Moves the main looper's clock on until [condition] holds, so a screen change (a crossfade) and
 * the view model's work finish.
 */
internal fun settle(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }
}

/** Waits, moving the clock on, until a node shows [text]. */
internal fun Activity.await(text: String) =
    runCatching { settle { nodes().any { text in it.text() } } }.getOrElse { error("no \"$text\"; on screen: ${texts()}") }

/** Waits until no node shows exactly [text] any more. */
internal fun Activity.awaitGone(text: String) = settle { nodes().none { it.text() == text } }
