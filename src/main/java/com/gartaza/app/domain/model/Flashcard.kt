package com.gartaza.app.domain.model

import java.util.UUID

/**
 * A flashcard with its review schedule: it is due once [nextReviewAt] (epoch ms) has passed, so a
 * new card is due at once. [intervalDays] is the gap the last review set.
 */
data class Flashcard(
    val id: String = UUID.randomUUID().toString(),
    val question: String,
    val answer: String,
    val subjectId: String,
    val chapterId: String?,
    val difficulty: FlashcardDifficulty,
    val intervalDays: Int = 0,
    val nextReviewAt: Long = 0L,
)

enum class FlashcardDifficulty { EASY, MEDIUM, HARD }

/** How well the student recalled a card. */
enum class FlashcardRating { AGAIN, HARD, GOOD, EASY }
