/*
 * Holds an application's name, version, volume and mute flag; each field defaults to null, so
 * missing keys decode cleanly.
 */
package com.obteren.kodikeeper.client

import kotlinx.serialization.Serializable

@Serializable
data class ApplicationProperties(
    val name: String? = null,
    val version: ApplicationVersion? = null,
    val volume: Int? = null,
    val muted: Boolean? = null,
)
