/*
 * Tests the task list reached from Today's "See all". The first test adds, links, edits and
 * deletes tasks through the task sheet and checks the stored rows. The second ticks a task, undoes
 * it, filters the list and edits a completed task. The tasks() helper reads the first emission of
 * the repository's task flow, so stored state can be checked directly. Each save waits for the
 * sheet to close before anything is read back.
 */
package com.gartaza.app.tasks

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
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
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.model.TaskStatus
import com.gartaza.app.launchReturningUser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TasksTest {
    @get:Rule
    val rule = createAppComposeRule()

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = rule.waitUntil(10_000) { shown(text) }

    private fun tasks() = runBlocking { appContainer.taskRepository.observeTasks().first().map { it.task } }

    private fun save() = rule.onNodeWithText("Save").performScrollTo().performClick()

    /** Saves and waits for the sheet to close, which it does once the task is stored. */
    private fun saveAndClose() {
        save()
        // "Save" exists only on the sheet, so its disappearance marks the sheet as closed.
        rule.waitUntil(10_000) { !shown("Save") }
    }

    /** Today lists its tasks with "See all", which opens the task list. */
    private fun openTasks() {
        // The node with a scroll action is taken to be Today's list. Scrolling to "See all" is
        // retried, and runCatching absorbs the failures while the section has not yet appeared.
        val today = rule.onNode(hasScrollAction())
        rule.waitUntil(10_000) { runCatching { today.performScrollToNode(hasText("See all")) }.isSuccess }
        click("See all")
        // The "All" filter marks the task list as shown.
        waitFor("All")
    }

    @Test
    fun tasksAreAddedEditedAndDeletedAndShowOnToday() {
        launchReturningUser {
            val physics = Subject(name = "Physics", isCustom = false).also { subjectRepository.saveSubject(it) }
            chapterRepository.addChapter(physics.id, "Optics", null)
        }
        openTasks()

        // A blank title is refused with the use case's message.
        rule.onNodeWithContentDescription("Add task").performClick()
        save()
        waitFor("Task title cannot be empty")
        rule.onNodeWithText("Task title").performTextInput("Read notes")
        saveAndClose()

        rule.onNodeWithContentDescription("Add task").performClick()
        rule.onNodeWithText("Task title").performTextInput("Solve problems")
        // Choosing Physics reveals its chapters, and Optics is then picked from them.
        click("Physics")
        waitFor("Optics")
        click("Optics")
        saveAndClose()
        val solve = tasks().single { it.title == "Solve problems" }
        val physics = runBlocking { appContainer.subjectRepository.getAllSubjectsOnce().single() }
        assertEquals(physics.id, solve.subjectId)
        assertEquals("Optics", runBlocking { appContainer.chapterRepository.getChapterById(solve.chapterId!!)?.name })
        // A task saved without a subject keeps a null subjectId.
        assertEquals(null, tasks().single { it.title == "Read notes" }.subjectId)

        click("Read notes")
        waitFor("Edit task")
        rule.onNode(hasSetTextAction() and hasText("Read notes")).performTextReplacement("Read all notes")
        saveAndClose()

        click("Read all notes")
        waitFor("Edit task")
        click("Delete")
        // The delete is confirmed by the stored titles, not by the screen.
        rule.waitUntil(10_000) { tasks().map { it.title } == listOf("Solve problems") }

        // Back on Today, the open task is among today's tasks.
        Espresso.pressBack()
        // performScrollToNode fails when no such node exists, so it serves as the check that the
        // open task shows on Today.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Solve problems"))
    }

    @Test
    fun tickingOffersUndoAndTheFilterSplitsOpenFromCompleted() {
        launchReturningUser {
            createTaskUseCase("Draft essay")
            createTaskUseCase("Check labs")
        }
        openTasks()
        fun draft() = tasks().single { it.title.startsWith("Draft") }

        // With the clock held, the test controls how much frame time passes after the tick.
        // Advancing 1 s lets the snackbar appear before it is checked and undone.
        rule.mainClock.autoAdvance = false
        rule.onNodeWithContentDescription("Mark Draft essay done").performClick()
        rule.waitUntil(10_000) { draft().status == TaskStatus.COMPLETED }
        rule.mainClock.advanceTimeBy(1_000)
        rule.onNodeWithText("Task completed ✓").assertIsDisplayed()
        click("Undo")
        rule.mainClock.autoAdvance = true
        rule.waitUntil(10_000) { draft().status == TaskStatus.TODO }

        rule.onNodeWithContentDescription("Mark Draft essay done").performClick()
        rule.waitUntil(10_000) { draft().status == TaskStatus.COMPLETED }
        // The Completed filter shows only Draft essay, and To do shows only Check labs.
        click("Completed")
        rule.waitUntil(10_000) { !shown("Check labs") }
        rule.onNodeWithText("Draft essay").assertIsDisplayed()
        click("To do")
        rule.waitUntil(10_000) { !shown("Draft essay") }
        rule.onNodeWithText("Check labs").assertIsDisplayed()

        // Editing a completed task keeps it completed.
        click("All")
        waitFor("Draft essay")
        click("Draft essay")
        waitFor("Edit task")
        rule.onNode(hasSetTextAction() and hasText("Draft essay")).performTextReplacement("Draft final essay")
        saveAndClose()
        assertEquals(TaskStatus.COMPLETED, draft().status)
    }
}
