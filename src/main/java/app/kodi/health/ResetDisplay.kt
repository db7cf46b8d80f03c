/*
 * Bundles per-target reset progress and last actions into one value for the home state.
 */
package app.kodi.health

import java.util.LinkedHashMap

data class ResetDisplay(
    @JvmField
    val activeProgress: Map<String, ResetProgress>,
    @JvmField
    val lastActions: LinkedHashMap<String, LastAction>,
)
