/*
 * Holds the list of targets that the Overview list renders, one row per target.
 */
package app.cleanup

import com.obteren.kodikeeper.data.KodiTarget

public data class TargetsUiState(
    @JvmField
    val targets: List<KodiTarget>,
)
