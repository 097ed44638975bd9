/*
 * Checks PlannerViewModel's overlap rule and its week navigation directly, with no UI. The view
 * model is built from the shared container's repositories, use cases and preferences. The overlap
 * test saves a session first and then queries hasOverlap, and the container's database is closed
 * after each test.
 */
package com.gartaza.app.planner

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.domain.model.StudySession
import com.gartaza.app.features.planner.viewmodel.PlannerViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.time.LocalDate

@RunWith(AndroidJUnit4::class)
class PlannerRulesTest {
    private val container = appContainer
    private val viewModel = with(container) {
        PlannerViewModel(
            plannerRepository, subjectRepository, chapterRepository, getUpcomingScheduleUseCase,
            getStudyPreferencesUseCase, deletePlannerSessionUseCase, preferencesDataSource,
        )
    }

    @After
    fun closeDatabase() = container.database.close()

    @Test
    fun sessionsOverlapOnlyWhenAnotherOneSharesSomeTime() = runBlocking {
        // Times are in milliseconds; session a runs for 45 minutes from start.
        val minute = 60_000L
        val start = 1_000 * minute
        container.plannerRepository.saveSession(
            StudySession(id = "a", subjectId = null, chapterId = null, customTitle = null, scheduledStart = start, plannedMinutes = 45),
        )
        // Worked case: a covers minutes 1000 to 1045, and a query from 1030 to 1060 shares 15 of
        // them.
        assertTrue(viewModel.hasOverlap(start + 30 * minute, start + 60 * minute, excludeId = null))
        // excludeId "b" names no saved session, so a still counts, and a range that wraps all of a
        // overlaps it.
        assertTrue(viewModel.hasOverlap(start - 10 * minute, start + 90 * minute, excludeId = "b"))
        // Back to back is no overlap, and a session never overlaps itself while it is edited.
        assertFalse(viewModel.hasOverlap(start + 45 * minute, start + 90 * minute, excludeId = null))
        assertFalse(viewModel.hasOverlap(start - 30 * minute, start, excludeId = null))
        // With a's own id excluded, nothing is left to clash with.
        assertFalse(viewModel.hasOverlap(start + 10 * minute, start + 20 * minute, excludeId = "a"))
    }

    @Test
    fun weeksRunMondayToSundayAndMoveBySevenDays() {
        // This date is a Sunday, so its week starts on the Monday six days earlier.
        val sunday = LocalDate.of(2026, 3, 15)
        viewModel.selectDate(sunday)
        assertEquals(LocalDate.of(2026, 3, 9), viewModel.uiState.value.weekStart)
        // nextWeek moves the selected date by seven days, and the week start moves with it.
        viewModel.nextWeek()
        assertEquals(LocalDate.of(2026, 3, 22), viewModel.uiState.value.selectedDate)
        assertEquals(LocalDate.of(2026, 3, 16), viewModel.uiState.value.weekStart)
        viewModel.previousWeek()
        // Two steps back from the next week land one week before the first.
        viewModel.previousWeek()
        assertEquals(LocalDate.of(2026, 3, 2), viewModel.uiState.value.weekStart)
        viewModel.goToToday()
        // goToToday selects the current date.
        assertEquals(LocalDate.now(), viewModel.uiState.value.selectedDate)
    }
}
