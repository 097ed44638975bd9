package com.gartaza.app.domain.model

/**
 * A subject with what its chapters say about it: [progress] is their mean progress (0 without
 * chapters), [weakChapter] the unfinished chapter with the least progress (the first in the
 * subject's order on a tie), or null when every chapter is done.
 */
data class SubjectWithProgress(
    val subject: Subject,
    val progress: Int,
    val completedChapters: Int,
    val totalChapters: Int,
    val weakChapter: Chapter?,
) {
    val weakChapterId: String? get() = weakChapter?.id

    companion object {
        /** Builds the summary from the subject's [chapters], given in the subject's order. */
        fun of(subject: Subject, chapters: List<Chapter>): SubjectWithProgress {
            val done = chapters.filter { it.status == ChapterStatus.COMPLETED || it.progress == 100 }
            return SubjectWithProgress(
                subject = subject,
                progress = if (chapters.isEmpty()) 0 else chapters.sumOf { it.progress } / chapters.size,
                completedChapters = done.size,
                totalChapters = chapters.size,
                weakChapter = (chapters - done.toSet()).minByOrNull { it.progress },
            )
        }
    }
}
