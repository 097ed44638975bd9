/*
 * Passes ExamRepository's exam flow through unchanged; the order comes from that repository.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.Exam
import com.gartaza.app.domain.repository.ExamRepository
import kotlinx.coroutines.flow.Flow

/** All exams, earliest date first. */
class GetExamsUseCase(private val examRepository: ExamRepository) {
    operator fun invoke(): Flow<List<Exam>> = examRepository.observeExams()
}
