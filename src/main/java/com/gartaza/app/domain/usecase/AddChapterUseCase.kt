package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.ChapterRepository

/**
 * Adds a new chapter to a subject after light validation:
 *   - name must be non-blank,
 *   - name must not already exist within the same subject
 *     (case-insensitive).
 */
class AddChapterUseCase(
    private val chapterRepository: ChapterRepository,
) {

    suspend operator fun invoke(
        subjectId: String,
        name: String,
        description: String? = null,
    ): ChapterActionResult {
        // Trimming first means "  Algebra " is both validated and stored as "Algebra".
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return ChapterActionResult.EmptyName
        val existing = chapterRepository.getChaptersForSubjectOnce(subjectId)
        // Matching ignores case, so "algebra" is rejected when "Algebra" already exists in this
        // subject.
        val duplicate = existing.any { it.name.equals(trimmed, ignoreCase = true) }
        if (duplicate) return ChapterActionResult.DuplicateName
        return try {
            val saved = chapterRepository.addChapter(
                subjectId = subjectId,
                name = trimmed,
                description = description?.trim()?.takeIf { it.isNotEmpty() },
            )
            ChapterActionResult.Success(saved)
        } catch (e: Exception) {
            ChapterActionResult.Error(e.message ?: "Couldn't save the chapter.")
        }
    }
}
