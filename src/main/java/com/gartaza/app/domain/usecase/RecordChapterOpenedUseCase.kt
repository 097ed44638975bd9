/*
 * Passes a chapter id to the chapter repository so that it records the chapter as opened.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.ChapterRepository

class RecordChapterOpenedUseCase(
    private val chapterRepository: ChapterRepository,
) {
    suspend operator fun invoke(chapterId: String) {
        chapterRepository.recordChapterOpened(chapterId)
    }
}
