package com.gartaza.app.domain.model

import java.util.UUID

/** A markdown note, optionally filed under a subject and chapter. */
data class Note(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val content: String,
    val subjectId: String?,
    val chapterId: String?,
    val updatedAt: Long = System.currentTimeMillis(),
)
