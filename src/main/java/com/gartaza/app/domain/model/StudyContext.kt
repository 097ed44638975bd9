package com.gartaza.app.domain.model

/** What the AI is told about the subject and chapter being studied. */
data class StudyContext(
    val subjectId: String?,
    val chapterId: String?,
    val subjectName: String?,
    val chapterName: String?,
    val chapterProgress: Int?,
    val memoryInsights: List<String>,
    val latestInsight: String? = null,
    val conversationSummary: List<String>,
    val subjectNotes: List<String>,
)
