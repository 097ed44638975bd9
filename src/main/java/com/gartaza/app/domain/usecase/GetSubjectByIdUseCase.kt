/*
 * Reads one subject by id from SubjectRepository, either as a flow or as a single suspended
 * lookup.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.repository.SubjectRepository
import kotlinx.coroutines.flow.Flow

class GetSubjectByIdUseCase(
    private val subjectRepository: SubjectRepository
) {
    operator fun invoke(id: String): Flow<Subject?> =
        subjectRepository.getSubjectById(id)

    /**
     * The result is nullable, so callers must handle a missing subject.
     */
    suspend fun getOnce(id: String): Subject? =
        subjectRepository.getSubjectByIdOnce(id)
}
