package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.ChapterRepository

/**
 * Use case: Delete a chapter by its ID.
 */
class DeleteChapterUseCase(private val chapterRepository: ChapterRepository) {
    /**
     * Passes the id straight through with no blank or existence check.
     */
    suspend operator fun invoke(chapterId: String) {
        chapterRepository.deleteChapter(chapterId)
    }
}
