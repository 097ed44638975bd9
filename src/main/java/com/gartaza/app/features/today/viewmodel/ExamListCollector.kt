package com.gartaza.app.features.today.viewmodel

import com.gartaza.app.domain.model.Exam
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ExamListCollector(
    private val viewModel: TodayViewModel
) : FlowCollector<List<Exam>> {
    override suspend fun emit(exams: List<Exam>) {
        // One timestamp serves the whole emission; an exam dated exactly now counts as upcoming,
        // and none leaves upcomingExam null.
        val now = System.currentTimeMillis()

        // Nearest exam that has not passed yet
        val upcoming = exams
            .filter { it.targetDate >= now }
            .minByOrNull { it.targetDate }

        // Exams whose date has passed still without a recorded score, newest first
        val overdueExams = exams
            .filter { it.actualScore == null && it.targetDate < now }
            .sortedByDescending { it.createdAt }

        viewModel._uiState.update {
            it.copy(
                upcomingExam = upcoming,
                overdueExams = overdueExams
            )
        }

        viewModel.refreshExamReadiness()
    }
}
