package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A flashcard row; [difficulty] holds a FlashcardDifficulty name. */
@Entity(tableName = "flashcards")
data class FlashcardEntity(
    @PrimaryKey val id: String,
    val question: String,
    val answer: String,
    val subjectId: String,
    val chapterId: String?,
    val difficulty: String,
    val intervalDays: Int,
    val nextReviewAt: Long,
)
