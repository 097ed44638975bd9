package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.ExamRepository

/** Use case for deleting an exam. */
class DeleteExamUseCase(private val examRepository: ExamRepository) {
    /**
     * Passes the id straight through with no blank or existence check.
     */
    suspend operator fun invoke(id: String) {
        examRepository.deleteExam(id)
    }
}
