package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A quiz in progress; answers and flags are stored as JSON text. */
@Entity(tableName = "active_quiz_states")
data class ActiveQuizStateEntity(
    @PrimaryKey val quizId: String,
    val currentIndex: Int,
    val answersJson: String,
    val flaggedJson: String,
    val startedAt: Long,
)
