package com.gartaza.app.domain.model

/**
 * A quiz in progress, saved so it can be resumed: the answers given so far (question id to
 * answer), the flagged questions and the question on screen.
 */
data class ActiveQuizState(
    val quizId: String,
    val currentIndex: Int,
    val answers: Map<String, String>,
    val flaggedQuestionIds: Set<String>,
    val startedAt: Long,
)
