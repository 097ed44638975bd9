package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.repository.ChapterRepository

/** Persists a new order of chapters within a subject. */
class ReorderChaptersUseCase(
    private val chapterRepository: ChapterRepository,
) {
    /**
     * The list order is the new order, handed to the repository unchanged.
     */
    suspend operator fun invoke(subjectId: String, chapters: List<Chapter>) {
        chapterRepository.reorderChapters(subjectId, chapters)
    }
}
