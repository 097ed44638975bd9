package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.repository.SubjectRepository

/**
 * Adds a new subject after light validation:
 *   - name must be non-blank,
 *   - no subject with that name may already exist,
 *   - persists it through the repository.
 */
class AddSubjectUseCase(
    private val subjectRepository: SubjectRepository,
) {

    suspend operator fun invoke(name: String, isCustom: Boolean = true): AddSubjectResult {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return AddSubjectResult.EmptyName

        // The lookup uses the trimmed name, matching what would be stored.
        val existing = subjectRepository.findByName(trimmed)
        if (existing != null) return AddSubjectResult.DuplicateName

        val subject = Subject(name = trimmed, isCustom = isCustom)
        return try {
            subjectRepository.saveSubject(subject)
            // Success returns the subject built here, not a value read back from the repository.
            AddSubjectResult.Success(subject)
        } catch (e: Exception) {
            AddSubjectResult.Error(e.message ?: "Could not save subject")
        }
    }
}
