package com.gartaza.app.features.today.viewmodel

import com.gartaza.app.domain.engine.DailyAiPlan
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.Exam
import com.gartaza.app.domain.model.RecallDashboardSummary
import com.gartaza.app.domain.model.StudySessionItem
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.model.TaskItem

/**
 * What the Today screen shows. The collectors of this package fill it from the stored data;
 * [isLoading] stays true until the first [com.gartaza.app.domain.usecase.TodayData] arrives.
 */
data class TodayUiState(
    val greeting: String = "",
    val dateText: String = "",
    val studentName: String? = null,
    val focusItem: StudySessionItem? = null,
    val upcomingSessions: List<StudySessionItem> = emptyList(),
    val completedMinutesToday: Int = 0,
    val dailyGoalMinutes: Int = 60,
    val defaultSessionMinutes: Int = 45,
    val recentChapter: Chapter? = null,
    val todaysTasks: List<TaskItem> = emptyList(),
    val subjects: List<Subject> = emptyList(),
    val upcomingExam: Exam? = null,
    /** Past exams without a recorded score, newest first. */
    val overdueExams: List<Exam> = emptyList(),
    /** Readiness (0..100) for [upcomingExam]; null without an exam or chapters. */
    val examReadiness: Int? = null,
    val flashcardCount: Int = 0,
    val recallSummary: RecallDashboardSummary? = null,
    val dailyPlan: DailyAiPlan? = null,
    val isPlanSessionSheetOpen: Boolean = false,
    /** Set when a backup could not be written; nothing was erased then. */
    val resetError: String? = null,
    val isLoading: Boolean = true,
)
