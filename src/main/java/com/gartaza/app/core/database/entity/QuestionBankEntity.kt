package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A question of the question bank, filed under a subject and optionally a chapter and topic.
 * An MCQ carries its choices in [optionA]..[optionD]; [correctAnswer] is the expected text or an
 * option letter.
 */
@Entity(tableName = "question_bank")
data class QuestionBankEntity(
    @PrimaryKey val id: String,
    val subjectId: String,
    val chapterId: String?,
    val topicId: String?,
    val questionText: String,
    val optionA: String?,
    val optionB: String?,
    val optionC: String?,
    val optionD: String?,
    val correctAnswer: String,
    val explanation: String?,
)
