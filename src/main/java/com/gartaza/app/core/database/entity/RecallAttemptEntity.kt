package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One answer given to a recall item. */
@Entity(tableName = "recall_attempts")
data class RecallAttemptEntity(
    @PrimaryKey val id: String,
    val recallItemId: String,
    val chapterId: String,
    val userAnswer: String,
    val wasCorrect: Boolean,
    val confidenceRating: Int,
    val timestamp: Long,
)
