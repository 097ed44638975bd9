package com.gartaza.app.domain.model

/** What the chapter practice hub summarises: the chapter's subject and its weak topics. */
data class ChapterPracticeSummary(
    val subjectId: String,
    val weakTopics: List<WeakTopic>,
)

/** A topic (by name) with unresolved mistakes, and what the student should do about it. */
data class WeakTopic(
    val topic: String,
    val mistakeCount: Int,
    val recommendedAction: WeakTopicAction,
)

enum class WeakTopicAction { REVISE, FLASHCARDS, PRACTICE_QUIZ }

/** One quiz question; [options] is empty for an open question. */
data class QuizQuestion(
    val id: String,
    val question: String,
    val options: List<String>,
    val correctAnswer: String,
    val explanation: String?,
)

/** A stored set of questions to run; [isMock] runs it against the mock-exam clock. */
data class Quiz(
    val id: String,
    val title: String,
    val subjectId: String,
    val chapterId: String?,
    val questions: List<QuizQuestion>,
    val isMock: Boolean,
)
