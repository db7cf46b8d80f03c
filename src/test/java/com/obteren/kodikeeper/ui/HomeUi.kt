package com.obteren.kodikeeper.ui

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsNode
import testsupport.nodes
import testsupport.settle
import testsupport.text
import testsupport.texts

/** The node whose own text is exactly [text] ("Next", not "Next step"). */
internal fun Activity.exactNode(text: String): SemanticsNode =
    nodes().firstOrNull { it.text() == text } ?: error("no node \"$text\"; on screen: ${texts()}")

/** Waits, moving the clock on, until a node shows [text]. */
internal fun Activity.await(text: String) =
    runCatching { settle { nodes().any { text in it.text() } } }.getOrElse { error("no \"$text\"; on screen: ${texts()}") }

/** Waits until no node shows exactly [text] any more. */
internal fun Activity.awaitGone(text: String) = settle { nodes().none { it.text() == text } }
