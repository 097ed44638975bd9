package com.gartaza.app.domain.model

/**
 * Display-ready summary: scores and next review arrive as preformatted text, not numbers.
 */
data class IntelligentSessionSummary(
    val subjectName: String,
    val chapterName: String,
    val minutesStudied: Int,
    val recallScoreText: String,
    val practiceScoreText: String,
    val chapterStatus: IntelligentChapterStatus,
    val nextReviewText: String
)

/** How a chapter stands after an AI study session, judged by the recall accuracy of its prompts. */
enum class IntelligentChapterStatus(val label: String) {
    NOT_ASSESSED("Not assessed yet"),
    NEEDS_REVISION("Needs revision"),
    IMPROVING("Improving"),
    STRONG("Strong"),
}
