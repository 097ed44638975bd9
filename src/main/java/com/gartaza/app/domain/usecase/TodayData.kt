package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.Student
import com.gartaza.app.domain.model.StudyPreferences
import com.gartaza.app.domain.model.StudySessionItem

/**
 * What the Today screen shows: today's planned sessions with the first as [focusItem], the
 * minutes studied today against the daily goal, and the chapter opened last.
 */
data class TodayData(
    val student: Student?,
    val preferences: StudyPreferences?,
    val focusItem: StudySessionItem?,
    val upcomingSessions: List<StudySessionItem>,
    val completedMinutesToday: Int,
    val dailyGoalMinutes: Int,
    val recentChapter: Chapter?,
)
