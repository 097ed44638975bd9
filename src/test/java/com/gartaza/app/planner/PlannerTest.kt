/*
 * Walks the planner UI from start to finish under a Compose test rule. A seeded subject, chapter
 * and two later sessions are followed by week navigation, then creating, overlapping, editing and
 * deleting sessions for today, then the upcoming schedule and the weekly goal. Each step is
 * checked on screen and against the repositories. today and zone are read once, when the class is
 * built, and both the expected week labels and todaysSessions use them. The helpers wait up to ten
 * seconds.
 */
package com.gartaza.app.planner

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.core.util.DateTimeUtils
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.domain.model.StudySession
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.launchReturningUser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters

@RunWith(AndroidJUnit4::class)
class PlannerTest {
    @get:Rule
    val rule = createAppComposeRule()

    private val today = LocalDate.now()
    private val zone = ZoneId.systemDefault()

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = rule.waitUntil(10_000) { shown(text) }

    /**
     * Keeps only sessions whose start falls on today in the default zone; the !! assumes every
     * upcoming session has a start time.
     */
    private fun todaysSessions() = runBlocking {
        appContainer.plannerRepository.observeUpcomingSessions().first()
            .filter { Instant.ofEpochMilli(it.scheduledStart!!).atZone(zone).toLocalDate() == today }
    }

    /**
     * Builds the header's week label: the Monday on or before the date, an en dash, and the Sunday
     * six days later, both in "MMM d" format.
     */
    private fun weekOf(date: LocalDate): String {
        val monday = date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        val format = DateTimeFormatter.ofPattern("MMM d")
        return "${monday.format(format)} – ${monday.plusDays(6).format(format)}"
    }

    /** Saves the session sheet ([confirm] answers the overlap question) and waits for [shows] in the day. */
    private fun save(shows: String, confirm: Boolean = false) {
        // Editable fields are excluded, so the title just typed in the sheet cannot satisfy the
        // wait; only the saved block in the day can.
        val block = hasText(shows) and !hasSetTextAction()
        rule.onNodeWithText("Save").performScrollTo().performClick()
        if (confirm) {
            waitFor("Overlapping session")
            click("Save anyway")
        }
        // Runs after any confirmation, so the wait covers the save that the overlap question held
        // back.
        rule.waitUntil(10_000) { rule.onAllNodes(block).fetchSemanticsNodes().isNotEmpty() }
    }

    /** The planner is a section of the drawer. */
    private fun openPlanner() {
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Open menu").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Open menu").performClick()
        rule.onNodeWithText("Planner").performScrollTo().performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Plan a session").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun weeksDaysSessionsOverlapScheduleAndWeeklyGoal() {
        // Sessions at noon one and three days from now fill the later schedule but never today's
        // day view.
        launchReturningUser {
            val physics = Subject(name = "Physics", isCustom = false).also { subjectRepository.saveSubject(it) }
            chapterRepository.addChapter(physics.id, "Mechanics", null)
            listOf(1L to "Lab prep", 3L to "Essay outline").forEach { (days, title) ->
                val start = today.plusDays(days).atTime(12, 0).atZone(zone).toInstant().toEpochMilli()
                plannerRepository.saveSession(StudySession(subjectId = null, chapterId = null, customTitle = title, scheduledStart = start, plannedMinutes = 30))
            }
        }
        openPlanner()

        rule.onNodeWithContentDescription("Next week").performClick()
        rule.onNodeWithText(weekOf(today.plusWeeks(1))).assertIsDisplayed()
        rule.onNodeWithContentDescription("Previous week").performClick()
        rule.onNodeWithContentDescription("Previous week").performClick()
        rule.onNodeWithText(weekOf(today.minusWeeks(1))).assertIsDisplayed()
        // The click action separates the Today button from the schedule's Today header.
        rule.onNode(hasText("Today") and hasClickAction()).performClick()
        // Each day cell is found by its date header used as a content description.
        rule.onNodeWithContentDescription(DateTimeUtils.formatDateHeader(today)).performClick()

        // A session with subject and chapter, then one overlapping it, saved only once confirmed.
        rule.onNodeWithContentDescription("Plan a session").performClick()
        click("Physics")
        waitFor("Mechanics")
        click("Mechanics")
        rule.onNodeWithText("Title (optional)").performTextInput("Kinematics")
        // The start field shows 9:00 by default; replacing it sets this session to 20:00 today.
        rule.onNode(hasSetTextAction() and hasText("9:00")).performTextReplacement("20:00")
        save(shows = "Kinematics")
        // The saved session carries the chapter chosen in the sheet.
        assertEquals("Mechanics", runBlocking { appContainer.chapterRepository.getChapterById(todaysSessions().single().chapterId!!)?.name })
        rule.onNodeWithContentDescription("Plan a session").performClick()
        // The confirm step that follows expects a 20:30 start to overlap Kinematics.
        rule.onNode(hasSetTextAction() and hasText("9:00")).performTextReplacement("20:30")
        // With no subject chosen, the block reads General Study.
        save(shows = "General Study", confirm = true)
        assertEquals(2, todaysSessions().size)

        click("Kinematics")
        waitFor("Edit session")
        // Still overlapping the second session, so the edit asks again.
        rule.onNode(hasSetTextAction() and hasText("Kinematics")).performTextReplacement("Dynamics")
        save(shows = "Dynamics", confirm = true)

        click("General Study")
        waitFor("Edit session")
        rule.onNodeWithText("Delete").performScrollTo().performClick()
        // Deleting from the edit sheet removes the block from the day.
        rule.waitUntil(10_000) { !shown("General Study") }
        assertEquals(listOf("Dynamics"), todaysSessions().map { it.customTitle })

        // The upcoming schedule: Today, Tomorrow, then later dates.
        val list = rule.onNode(hasScrollToKeyAction())
        // Scrolls the list to each date header in turn, so each must exist.
        listOf("Tomorrow", DateTimeUtils.formatDateHeader(today.plusDays(3))).forEach { list.performScrollToNode(hasText(it)) }
        list.performScrollToNode(hasText("Essay outline", substring = true))
        // The Today header, not the button, which is why nodes with a click action are excluded.
        list.performScrollToNode(hasText("Today") and !hasClickAction())

        // The weekly goal stores the chosen subject.
        list.performScrollToNode(hasText("Weekly goal"))
        click("Choose a subject to focus on this week")
        click("Physics")
        waitFor("Focus on Physics")
        // single() expects Physics to be the only subject stored.
        val physicsId = runBlocking { appContainer.subjectRepository.getAllSubjectsOnce().single().id }
        assertEquals(physicsId, runBlocking { appContainer.preferencesDataSource.weeklyGoalSubjectId.first() })

        // Back on Today, the session planned for today is up next.
        Espresso.pressBack()
        waitFor("Up next")
        // Up next joins the session title and its chapter with a middle dot.
        rule.onAllNodesWithText("Dynamics · Mechanics").onFirst().assertIsDisplayed()
    }
}
