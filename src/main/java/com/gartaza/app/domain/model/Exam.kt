package com.gartaza.app.domain.model

import java.util.UUID

/**
 * An exam on [targetDate] (epoch ms). [actualScore] stays null until marks are recorded;
 * [notes] may carry a "[PAPER_ID:id]" tag that links a question paper.
 */
data class Exam(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val subjectId: String?,
    val targetDate: Long,
    val notes: String? = null,
    val actualScore: Int? = null,
    val isCompleted: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
)
