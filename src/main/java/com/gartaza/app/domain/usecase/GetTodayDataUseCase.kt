/*
 * Builds the Today screen's data by combining five flows: the student, the preferences, the
 * upcoming schedule groups, the minutes completed since local midnight and the recent chapter.
 * Today's sessions are picked from the schedule groups by date.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.StudentRepository
import com.gartaza.app.domain.repository.StudyPreferencesRepository
import com.gartaza.app.domain.repository.StudySessionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import java.time.LocalDate
import java.time.ZoneId

/**
 * Gathers [TodayData]; re-emits whenever a source changes. "Today" is fixed when the flow is
 * collected, so minutes are counted from that day's local midnight.
 */
class GetTodayDataUseCase(
    private val studentRepository: StudentRepository,
    private val studyPreferencesRepository: StudyPreferencesRepository,
    private val studySessionRepository: StudySessionRepository,
    private val chapterRepository: ChapterRepository,
    private val getUpcomingScheduleUseCase: GetUpcomingScheduleUseCase,
) {
    operator fun invoke(): Flow<TodayData> {
        // Read once per invoke call, so a flow still collected after midnight keeps matching the
        // earlier day's group and counting from that day's midnight.
        val today = LocalDate.now()
        // This is midnight in the device's time zone, in epoch ms; in a zone at UTC+2, the 10th
        // starts at 22:00 UTC on the 9th.
        val startOfToday = today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Emits only after all five sources have emitted; if no group's date equals today, today's
        // list is empty and focusItem is null.
        return combine(
            studentRepository.observeStudent(),
            studyPreferencesRepository.getPreferences(),
            getUpcomingScheduleUseCase(),
            studySessionRepository.observeCompletedMinutesSince(startOfToday),
            chapterRepository.observeRecentChapter(),
        ) { student, prefs, groups, minutes, recentChapter ->
            val todaySessions = groups.firstOrNull { it.date == today }?.sessions.orEmpty()
            TodayData(
                student = student,
                preferences = prefs,
                focusItem = todaySessions.firstOrNull(),
                upcomingSessions = todaySessions,
                completedMinutesToday = minutes,
                dailyGoalMinutes = prefs.dailyGoalMinutes,
                recentChapter = recentChapter,
            )
        }
    }
}
