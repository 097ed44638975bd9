package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One active-recall prompt of a chapter with its spaced-repetition state. */
@Entity(tableName = "recall_items")
data class RecallItemEntity(
    @PrimaryKey val id: String,
    val chapterId: String,
    val subjectId: String,
    val questionType: String,
    val prompt: String,
    val expectedAnswer: String,
    val explanation: String,
    val optionsJson: String,
    val recallState: String,
    val lastStudiedTimestamp: Long?,
    val lastRecalledTimestamp: Long?,
    val recallAccuracy: Int,
    val recallAttempts: Int,
    val consecutiveCorrect: Int,
    val consecutiveIncorrect: Int,
    val confidence: Float,
    val intervalDays: Int,
    val nextReviewTimestamp: Long,
)
