package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.FlashcardDifficulty
import com.gartaza.app.domain.model.Mistake
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.FlashcardRepository
import com.gartaza.app.domain.repository.MistakeRepository
import com.gartaza.app.domain.repository.SubjectRepository
import java.util.UUID

class ConvertMistakeToFlashcardUseCase(
    private val mistakeRepository: MistakeRepository,
    private val flashcardRepository: FlashcardRepository,
    private val subjectRepository: SubjectRepository? = null,
    private val chapterRepository: ChapterRepository? = null
) {
    /**
     * Converts a mistake into a flashcard with graceful degradation:
     * - Blank explanation: falls back to answer-only
     * - Orphan subjectId: silently skipped (returns null)
     * - Orphan chapterId: gracefully degraded to null (flashcard still saved)
     *
     * @return The created Flashcard, or null if skipped due to orphaned subject
     *         or if saving the flashcard or resolving the mistake failed
     */
    suspend operator fun invoke(mistake: Mistake): Flashcard? {
        // For an answer "4" with explanation "x", this gives "4\n\nExplanation: x".
        val answer = buildString {
            append(mistake.correctAnswer)
            if (!mistake.explanation.isNullOrBlank()) {
                append("\n\nExplanation: ${mistake.explanation}")
            }
        }

        // Validate subjectId — skip silently if orphaned
        if (subjectRepository != null) {
            // Without a subjectRepository, no subject check happens.
            val subject = subjectRepository.getSubjectByIdOnce(mistake.subjectId)
            if (subject == null) return null
        }

        // Graceful degradation: chapterId is advisory, don't skip the flashcard
        val effectiveChapterId = if (mistake.chapterId != null && chapterRepository != null) {
            val chapter = chapterRepository.getChapterById(mistake.chapterId)
            if (chapter == null) null else mistake.chapterId
        } else {
            // Without a chapterRepository, the chapterId is kept unchecked.
            mistake.chapterId
        }

        // Each call draws a fresh random id, so converting the same mistake twice stores two
        // flashcards.
        val flashcard = Flashcard(
            id = UUID.randomUUID().toString(),
            question = mistake.question,
            answer = answer,
            subjectId = mistake.subjectId,
            chapterId = effectiveChapterId,
            difficulty = FlashcardDifficulty.HARD
        )
        // Saving runs before resolving, so a failed save leaves the mistake unresolved. If
        // resolving throws instead, the saved flashcard stays stored while null is returned.
        return try {
            flashcardRepository.saveFlashcard(flashcard)
            mistakeRepository.resolveMistake(mistake.id)
            flashcard
        } catch (e: Exception) {
            null
        }
    }
}
