package app.kodi.health

import java.util.LinkedHashMap

/**
 * In-flight progress and last actions, both keyed by target id.
 */
data class ResetDisplay(
    val activeProgress: Map<String, ResetProgress>,
    val lastActions: LinkedHashMap<String, LastAction>,
)
