package com.gartaza.app.domain.model

import java.util.UUID

/** A subject the student studies; [isCustom] marks one typed in rather than picked from the list. */
data class Subject(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val isCustom: Boolean,
    val updatedAt: Long = System.currentTimeMillis(),
)
