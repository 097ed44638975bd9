package com.gartaza.app.domain.model

import java.util.UUID

/**
 * A planned or finished study session. A session with no [completedAt] is still planned;
 * [actualMinutes] counts the minutes studied once it is done.
 */
data class StudySession(
    val id: String = UUID.randomUUID().toString(),
    val subjectId: String?,
    val chapterId: String?,
    val customTitle: String?,
    val scheduledStart: Long?,
    val plannedMinutes: Int,
    val actualMinutes: Int = 0,
    val completedAt: Long? = null,
)

/** A session with the names and start time a list shows. */
data class StudySessionItem(
    val session: StudySession,
    val subjectName: String,
    val chapterName: String?,
    val formattedTime: String,
)
