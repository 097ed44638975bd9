package com.gartaza.app.domain.model

/**
 * A chapter of a subject. [progress] runs 0..100; [color] is RGB hex text without "#"
 * (for example "6C63FF").
 */
data class Chapter(
    val id: String,
    val subjectId: String,
    val name: String,
    val description: String?,
    val progress: Int,
    val status: ChapterStatus,
    val color: String,
)

enum class ChapterStatus { NOT_STARTED, IN_PROGRESS, COMPLETED }
