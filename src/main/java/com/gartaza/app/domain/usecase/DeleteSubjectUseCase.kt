package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.SubjectRepository

/**
 * Use case: Delete a subject by its ID.
 */
class DeleteSubjectUseCase(private val subjectRepository: SubjectRepository) {
    /**
     * Only the subject delete is called; this class touches no chapters or topics.
     */
    suspend operator fun invoke(subjectId: String) {
        subjectRepository.deleteSubjectById(subjectId)
    }
}
