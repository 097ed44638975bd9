/*
 * Runs recall study sessions through the UI. The seed writes RecallItemEntity rows straight into
 * the database for a new chapter; the test answers each prompt, moves the Robolectric system clock
 * forward to give the session its length, and finishes it. It then checks the summary screen and
 * what was stored: completed minutes, each item's new recall state and interval, and the recorded
 * attempts. One session starts from Today's plan, the other from a subject under Subjects.
 */
package com.gartaza.app.ai

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.core.database.entity.RecallItemEntity
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.domain.model.ChapterStatus
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.usecase.ChapterActionResult
import com.gartaza.app.launchReturningUser
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowSystemClock

@RunWith(AndroidJUnit4::class)
class AiStudySessionTest {
    @get:Rule val rule = createAppComposeRule()

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    @Test fun aChapterSessionFromTodaysPlanRecordsAnswersAndMinutes() {
        // Assigned inside the seed block, which runs before launch, so it is set before the
        // asserts read it.
        lateinit var chapterId: String
        launchReturningUser {
            val subject = Subject(name = "Math", isCustom = false).also { subjectRepository.saveSubject(it) }
            chapterId = (addChapterUseCase(subject.id, "Limits") as ChapterActionResult.Success).chapter.id
            // A time seven days after now, passed as both items' last field.
            val inAWeek = System.currentTimeMillis() + Duration.ofDays(7).toMillis()
            database.recallDao().insertAll(
                listOf("What is a limit?" to "The value approached", "What is 0/0?" to "Indeterminate").map { (prompt, answer) ->
                    RecallItemEntity(prompt, chapterId, subject.id, "OPEN", prompt, answer, "", "[]", "LEARNING", null, null, 0, 0, 0, 0, 0f, 1, inAWeek)
                },
            )
        }
        rule.scrollTodayTo("Study · Limits")
        click("Study · Limits")
        // The counter shows both stored items were picked for the session.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Prompt 1 of 2")).fetchSemanticsNodes().isNotEmpty() }
        click("Show answer")
        // One prompt recalled and one missed, which gives the "1 of 2 recalled" and "50% accuracy"
        // shown on the summary.
        click("Recalled it")
        click("Show answer")
        click("Missed it")
        // The twenty minutes moved on the shadow clock are what the session records as its length,
        // read back as 20 min.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20))
        click("Finish session")

        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Session complete")).fetchSemanticsNodes().isNotEmpty() }
        listOf("20 min", "1 of 2 recalled", "50% accuracy over 2 practised prompts", "Improving", "Next review in 1 day")
            .forEach { rule.onNodeWithText(it).assertExists() }
        runBlocking {
            // Summing completed minutes since time 0 counts every session, and here there is only
            // this one.
            assertEquals(20, appContainer.studySessionRepository.observeCompletedMinutesSince(0).first())
            val items = appContainer.recallRepository.getItemsForChapterOnce(chapterId)
            // Compared as a set, so no state is tied to a particular prompt: one item must be
            // LEARNING at 2 days and one WEAK at 1 day.
            assertEquals(setOf("LEARNING" to 2, "WEAK" to 1), items.map { it.recallState to it.intervalDays }.toSet())
            // Both answers were stored as attempts; the limit of 10 is above the two expected.
            assertEquals(2, appContainer.database.recallDao().getRecentAttemptsForChapter(chapterId, 10).size)
        }
    }

    @Test fun aSubjectSessionFromSubjectsCoversItsChaptersWhenNoneIsWeak() {
        launchReturningUser {
            val subject = Subject(name = "Biology", isCustom = false).also { subjectRepository.saveSubject(it) }
            val cells = (addChapterUseCase(subject.id, "Cells") as ChapterActionResult.Success).chapter
            // The only chapter is marked completed at 100%, so none is weak and the subject
            // session still has to find its item.
            chapterRepository.updateChapter(cells.copy(progress = 100, status = ChapterStatus.COMPLETED))
            database.recallDao().insertAll(
                listOf(RecallItemEntity("r1", cells.id, subject.id, "OPEN", "What is a cell?", "A unit of life", "", "[]", "LEARNING", null, null, 0, 0, 0, 0, 0f, 1, 0L)),
            )
        }
        rule.onNodeWithContentDescription("Open menu").performClick()
        // isSelectable picks the menu entry, not other text that reads Subjects.
        rule.onNode(hasText("Subjects") and isSelectable()).performClick()
        click("Study")
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Prompt 1 of 1")).fetchSemanticsNodes().isNotEmpty() }
        // The subject's name on the session screen shows it was opened for Biology.
        rule.onNodeWithText("Biology").assertExists()
        click("Show answer")
        click("Recalled it")
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5))
        click("Finish session")
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Session complete")).fetchSemanticsNodes().isNotEmpty() }
        // A single item answered correctly gives Strong and a next review in two days; the five
        // minutes moved on the clock come back as the stored total.
        listOf("5 min", "1 of 1 recalled", "Strong", "Next review in 2 days").forEach { rule.onNodeWithText(it).assertExists() }
        assertEquals(5, runBlocking { appContainer.studySessionRepository.observeCompletedMinutesSince(0).first() })
    }
}
