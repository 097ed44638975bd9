/*
 * Drives Today in the launched app under Robolectric, with a fully seeded day or an empty one, and
 * checks both what is shown and what is stored. It covers ticking a task, planning a session, the
 * overflow menu, tool list and drawer, and deleting a session. Each test starts through
 * launchReturningUser, optionally with seedDay, reaches content by scrolling Today's one
 * scrollable list, and reads stored state through appContainer repositories. now is taken once per
 * test instance, so seeded times and the expected today/future split agree.
 */
package com.gartaza.app.today

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.domain.model.Exam
import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.FlashcardDifficulty
import com.gartaza.app.domain.model.Student
import com.gartaza.app.domain.model.StudySession
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.model.Task
import com.gartaza.app.domain.model.TaskPriority
import com.gartaza.app.domain.model.TaskStatus
import com.gartaza.app.features.today.viewmodel.TodayViewModel
import com.gartaza.app.launchReturningUser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

private const val DAY_MS = 86_400_000L

@RunWith(AndroidJUnit4::class)
class TodayTest {
    @get:Rule
    val rule = createAppComposeRule()

    /**
     * Captured when the test instance is built; every seeded due time and session start is
     * relative to it.
     */
    private val now = System.currentTimeMillis()
    /**
     * These instances are saved and their ids reused for chapters, exams, sessions and assertions,
     * so the same objects must be used throughout.
     */
    private val physics = Subject(name = "Physics", isCustom = false)
    private val chemistry = Subject(name = "Chemistry", isCustom = false)

    private fun task(title: String, dueAt: Long?) =
        Task(title = title, description = null, subjectId = null, chapterId = null, dueAt = dueAt, priority = TaskPriority.MEDIUM, status = TaskStatus.TODO)

    /** A day with several of everything Today shows. */
    private val seedDay: suspend GartaZaAppContainer.() -> Unit = {
        studentRepository.saveStudent(Student("Asha", null, null))
        subjectRepository.saveSubject(physics)
        subjectRepository.saveSubject(chemistry)
        val optics = chapterRepository.addChapter(physics.id, "Optics", null)
        val waves = chapterRepository.addChapter(physics.id, "Waves", null)
        chapterRepository.recordChapterOpened(optics.id)
        listOf(task("Read notes", now), task("Solve problems", null), task("Essay draft", now + 7 * DAY_MS)).forEach { taskRepository.createTask(it) }
        examRepository.saveExam(Exam(title = "Physics final", subjectId = physics.id, targetDate = now + 5 * DAY_MS))
        examRepository.saveExam(Exam(title = "Chemistry midterm", subjectId = chemistry.id, targetDate = now - 2 * DAY_MS))
        flashcardRepository.saveFlashcards(
            (1..3).map { Flashcard(question = "Q$it", answer = "A$it", subjectId = physics.id, chapterId = waves.id, difficulty = FlashcardDifficulty.MEDIUM) },
        )
        plannerRepository.saveSession(StudySession(subjectId = physics.id, chapterId = optics.id, customTitle = null, scheduledStart = now, plannedMinutes = 30))
        plannerRepository.saveSession(StudySession(subjectId = chemistry.id, chapterId = null, customTitle = "Lab prep", scheduledStart = now + 1, plannedMinutes = 20))
    }

    /** Scrolls Today until a node with [text] is on screen, waiting for it to load. */
    private fun scrollTo(text: String) = rule.waitUntil(5_000) {
        // Only AssertionError means "not there yet"; any other exception escapes and fails the
        // test at once.
        try {
            rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))
            true
        } catch (e: AssertionError) {
            false
        }
    }

    private fun shows(text: String) {
        scrollTo(text)
        // onFirst because a text such as "Physics · Optics" can appear on more than one node.
        rule.onAllNodesWithText(text).onFirst().assertIsDisplayed()
    }

    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(5_000) {
        rule.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun todayShowsTheStoredDay() {
        launchReturningUser(seedDay)
        waitFor(", Asha", substring = true)
        listOf(
            "Up next", "Physics · Optics", "Lab prep", "Physics final", "in 5 days · 0% ready",
            "Enter your score: Chemistry midterm", "Practice quiz · Optics", "Review mistakes · Waves",
            "Continue where you left off", "Read notes", "Solve problems",
        ).forEach(::shows)
        // Due in seven days, so it is not one of today's tasks.
        rule.onNodeWithText("Essay draft").assertDoesNotExist()
        scrollTo("Due flashcards")
        // Requires one node merging both the label and the count of the three due cards.
        rule.onNode(hasText("Due flashcards") and hasText("3")).assertExists()
        // The Subjects count reflects the two saved subjects.
        rule.onNode(hasText("Subjects") and hasText("2")).assertExists()

        // Of the two unscored exams, only the one whose day has passed waits for its score.
        val today = with(appContainer) {
            // A second view model built by hand from the container's dependencies, so its state
            // can be read directly.
            TodayViewModel(
                getTodayDataUseCase, getExamsUseCase, getDueFlashcardsUseCase, getRecallDashboardUseCase, subjectRepository, chapterRepository,
                taskRepository, plannerRepository, mistakeRepository, recallRepository, database, alarmScheduler, preferencesDataSource,
            )
        }
        // Each poll idles the main looper so the view model's work on it can run; a non-null
        // upcomingExam shows the state has loaded.
        rule.waitUntil(5_000) { ShadowLooper.idleMainLooper(); today.uiState.value.upcomingExam != null }
        // The future Physics final is not overdue; the Chemistry midterm is.
        assertEquals(listOf("Chemistry midterm"), today.uiState.value.overdueExams.map { it.title })
    }

    @Test
    fun anEmptyDayShowsWhatIsMissing() {
        // Nothing is seeded, so each section shows its empty text.
        launchReturningUser()
        listOf(
            "Nothing planned yet", "No upcoming exam", "Nothing is due. Add chapters to your subjects to get a plan.",
            "No sessions planned for today.", "No tasks for today.",
        ).forEach(::shows)
    }

    @Test
    fun tickingATaskStoresItDone() {
        launchReturningUser { taskRepository.createTask(task("Read notes", now)) }
        scrollTo("Read notes")
        rule.onNodeWithText("Read notes").performClick()
        // single() also requires that ticking did not add or duplicate a task; waits until the
        // stored status becomes COMPLETED.
        rule.waitUntil(5_000) { runBlocking { appContainer.taskRepository.observeTasks().first().single().task.status == TaskStatus.COMPLETED } }
        // The row redraws as on only after the stored change flows back.
        rule.waitUntil(5_000) { runCatching { rule.onNodeWithText("Read notes").assertIsOn() }.isSuccess }
    }

    @Test
    fun aPlannedSessionShowsUnderUpcomingSessions() {
        // Physics is the only subject, so the picker offers just it.
        launchReturningUser { subjectRepository.saveSubject(physics) }
        scrollTo("Upcoming sessions")
        rule.onNodeWithText("Plan").performClick()
        rule.onNodeWithText("Physics").performClick()
        // Saved without choosing a length.
        rule.onNodeWithText("Save session").performClick()
        scrollTo("Physics")
        val stored = runBlocking { appContainer.plannerRepository.observeUpcomingSessions().first().single() }
        // Since no length was chosen, 45 is the minutes stored by default.
        assertEquals(physics.id to 45, stored.subjectId to stored.plannedMinutes)
    }

    @Test
    fun overflowMenuAndToolListOpenTheNotificationCenter() {
        // The reminder is switched off before launch, so the center must show it as Off.
        launchReturningUser { preferencesDataSource.setDailyReminderEnabled(false) }
        waitFor("Nothing planned yet")
        rule.onNodeWithContentDescription("More options").performClick()
        // "Notifications" is also in Today's tool list, so the popup filter picks the menu entry.
        rule.onNode(hasText("Notifications") and hasAnyAncestor(isPopup())).performClick()
        waitFor("Daily study reminder")
        // Each setting is one merged node holding its name and its state.
        rule.onNode(hasText("Daily study reminder") and hasText("Off")).assertExists()
        rule.onNode(hasText("Revision reminders") and hasText("On")).assertExists()
        Espresso.pressBack()

        // The second way in: the Notifications entry in Today's tool list.
        scrollTo("Tools")
        rule.onNodeWithText("Search").assertExists()
        scrollTo("Notifications")
        rule.onNodeWithText("Notifications").performClick()
        // The reminder's time line shows the notification center opened this way too.
        waitFor("Every day at 19:00")
    }

    @Test
    fun theDrawerListsTheSectionsAndOpensThem() {
        launchReturningUser()
        waitFor("Nothing planned yet")
        rule.onNodeWithContentDescription("Open menu").performClick()
        // "Today" is only found while the drawer is open; it disappears after back.
        rule.onNodeWithText("Today").assertIsDisplayed()
        rule.onNodeWithText("Notifications").performClick()
        waitFor("Daily study reminder")
        // Sections open on top of Today, so back returns there, with the drawer closed.
        Espresso.pressBack()
        waitFor("Nothing planned yet")
        // Back must close the drawer as well as leave the section.
        rule.onNodeWithText("Today").assertDoesNotExist()
    }

    @Test
    fun aSessionsDetailDeletesItAfterConfirmation() {
        launchReturningUser(seedDay)
        scrollTo("Physics · Optics")
        // onFirst because the session's title also shows in Up next.
        rule.onAllNodesWithText("Physics · Optics").onFirst().performClick()
        waitFor("Planned: 30 min")
        listOf("Physics", "Optics", "Open chapter", "Start live timer").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithContentDescription("Delete session").performClick()
        // Cancel must keep the session; only the second confirmation deletes.
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithContentDescription("Delete session").performClick()
        rule.onNodeWithText("Delete").performClick()
        waitFor(", Asha", substring = true)
        val sessions = runBlocking { appContainer.plannerRepository.observeUpcomingSessions().first() }
        // Only the other seeded session remains stored.
        assertEquals(listOf("Lab prep"), sessions.map { it.customTitle })
        rule.onNodeWithText("Physics · Optics").assertDoesNotExist()
    }
}
