/*
 * Turns each TodayData emission into UI state: the greeting is refreshed from the student's name,
 * then the day's focus, sessions, minutes and recent chapter are copied over.
 */
package com.gartaza.app.features.today.viewmodel

import com.gartaza.app.domain.usecase.TodayData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TodayDataCollector(
    private val viewModel: TodayViewModel
) : FlowCollector<TodayData> {
    override suspend fun emit(data: TodayData) {
        val student = data.student
        // With no student, a null name is passed and studentName also becomes null.
        viewModel.updateDateAndGreeting(student?.name)
        // Missing preferences give a 45-minute default session, and isLoading is cleared on the
        // first emission.
        viewModel._uiState.update { current ->
            current.copy(
                studentName          = student?.name,
                focusItem            = data.focusItem,
                upcomingSessions     = data.upcomingSessions,
                completedMinutesToday = data.completedMinutesToday,
                dailyGoalMinutes     = data.dailyGoalMinutes,
                defaultSessionMinutes = data.preferences?.defaultSessionMinutes ?: 45,
                recentChapter        = data.recentChapter,
                isLoading            = false
            )
        }
    }
}
