package com.gartaza.app.domain.model

import java.util.UUID

/** A question answered wrongly, kept in the mistake bank until resolved. */
data class Mistake(
    val id: String = UUID.randomUUID().toString(),
    val question: String,
    val correctAnswer: String,
    val explanation: String?,
    val subjectId: String,
    val chapterId: String?,
    val isResolved: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
)
