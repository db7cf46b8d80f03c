package com.obteren.kodikeeper.data

import kotlinx.serialization.Serializable

/**
 * A missing failureReason decodes as null, while kind and epochMs are required.
 */
@Serializable
data class LastActionRecord(
    val kind: LastActionKind,
    val failureReason: String? = null,
    val epochMs: Long,
)
