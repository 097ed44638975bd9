package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored quiz: its questions as JSON text, where it came from (chapter, topic) and whether it
 * runs as a timed mock.
 */
@Entity(tableName = "quizzes")
data class QuizEntity(
    @PrimaryKey val id: String,
    val title: String,
    val subjectId: String,
    val chapterId: String?,
    val topicId: String?,
    val questionsJson: String,
    val isMock: Boolean,
    val createdAt: Long,
)
