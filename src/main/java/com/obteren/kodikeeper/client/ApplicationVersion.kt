/*
 * Version parts, all nullable with null defaults, so a partial version object still deserializes.
 */
package com.obteren.kodikeeper.client

import kotlinx.serialization.Serializable

@Serializable
data class ApplicationVersion(
    val major: Int? = null,
    val minor: Int? = null,
    val revision: String? = null,
    val tag: String? = null,
    val tagversion: String? = null,
)
