/*
 * Renames a subject by trimming the new name, rejecting blank names and names that belong to
 * another subject, then stamping updatedAt and saving through the repository, with every outcome
 * returned as an AddSubjectResult.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.SubjectRepository

/** Renames a subject, validating non-empty and duplicate-free names. */
class RenameSubjectUseCase(
    private val subjectRepository: SubjectRepository,
) {
    suspend operator fun invoke(subjectId: String, newName: String): AddSubjectResult {
        val trimmedName = newName.trim()
        if (trimmedName.isEmpty()) return AddSubjectResult.EmptyName

        val existing = subjectRepository.findByName(trimmedName)
        // A match whose id equals subjectId is this same subject, so saving its current name again
        // is not treated as a duplicate.
        if (existing != null && existing.id != subjectId) {
            return AddSubjectResult.DuplicateName
        }

        // The subject is found by scanning the full list, so an unknown id gives an Error result
        // instead of throwing.
        val subject = subjectRepository.getAllSubjectsOnce().firstOrNull { it.id == subjectId }
            ?: return AddSubjectResult.Error("Subject not found")

        val updated = subject.copy(
            name = trimmedName,
            updatedAt = System.currentTimeMillis(),
        )

        return try {
            subjectRepository.updateSubject(updated)
            AddSubjectResult.Success(updated)
        } catch (exception: Exception) {
            AddSubjectResult.Error(exception.message ?: "Could not update subject")
        }
    }
}
