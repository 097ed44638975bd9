/*
 * Drives the exams screens end to end under Robolectric. Each test seeds data through
 * launchReturningUser, opens Exams from the navigation drawer, and clicks Compose nodes found by
 * text or content description. The app posts work to the main looper, so waits go through
 * awaitMain, which idles both Compose and the shadow looper before checking a condition.
 * FileProvider's static cache is cleared before and after each test, and close shuts the scenario
 * that start opened. The seeding helpers create a Physics subject with chapters at given progress
 * and import CSV questions straight through UniversalCsvProcessor.
 */
package com.gartaza.app.exams

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.MainActivity
import com.gartaza.app.appContainer
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.core.csv.QuestionImportTarget
import com.gartaza.app.core.csv.UniversalCsvProcessor
import com.gartaza.app.core.paper.ExamPaperMarks
import com.gartaza.app.core.paper.QuestionPaperGenerator
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.launchReturningUser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AndroidJUnit4::class)
class ExamsAppTest {
    @get:Rule
    val rule = createAppComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun clearSharedFolders() = clearFileProviderCache()

    @After
    fun close() {
        scenario.close()
        clearFileProviderCache()
    }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()


    /**
     * Every test calls this once with a seeding block that runs with the container as receiver.
     * close depends on the lateinit scenario stored here.
     */
    private fun start(seed: suspend GartaZaAppContainer.() -> Unit) {
        scenario = launchReturningUser(seed)
    }

    /** Today → drawer → Exams, as a user goes. */
    private fun openExams() {
        // The menu button may not be in the tree right after launch, so the test waits for it
        // before clicking.
        awaitMain { rule.onAllNodesWithContentDescription("Open menu").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Open menu").performClick()
        // Requiring a selectable node picks the drawer item rather than any other text that reads
        // Exams.
        rule.onNode(hasText("Exams") and isSelectable()).performClick()
    }

    /**
     * Scrolls the one scrollable list until the item with this text is composed, so off-screen
     * items can then be asserted or clicked.
     */
    private fun scrollTo(text: String) = rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text))

    /** Waits for [condition], running the work the app posted to the main thread meanwhile. */
    private fun awaitMain(condition: () -> Boolean) = rule.waitUntil(20_000) { rule.waitForIdle(); shadowOf(Looper.getMainLooper()).idle(); condition() }

    /**
     * With substring set, callers can match part of a node's text, as with multi-part rows.
     */
    private fun waitFor(text: String, substring: Boolean = false) =
        awaitMain { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Each chapter's progress is written by updating it after addChapter, because addChapter takes
     * no progress.
     */
    private suspend fun GartaZaAppContainer.physics(vararg chapters: Pair<String, Int>): Pair<Subject, List<Chapter>> {
        val subject = Subject(name = "Physics", isCustom = false).also { subjectRepository.saveSubject(it) }
        return subject to chapters.map { (name, progress) ->
            chapterRepository.addChapter(subject.id, name, null).also { chapterRepository.updateChapter(it.copy(progress = progress)) }
        }
    }

    private suspend fun GartaZaAppContainer.importCsv(subjectId: String, vararg lines: String) {
        val processor = UniversalCsvProcessor(database)
        // Only rows that parse cleanly are imported, all of them under the given subject.
        processor.importObjectiveQuestions(processor.parse(lines.joinToString("\n").reader()).validRows, QuestionImportTarget(subjectId))
    }

    @Test
    fun examsAreAddedListedAndDeleted() {
        start { physics() }
        openExams()
        click("Add exam")
        rule.onNodeWithText("Exam name").performTextInput("Finals")
        // The first node with a dash in its text is cleared before a date is typed. An unparseable
        // date then shows the YYYY-MM-DD message and nothing is listed.
        rule.onAllNodesWithText("-", substring = true)[0].performTextClearance()
        rule.onNodeWithText("Date (YYYY-MM-DD)").performTextInput("next week")
        click("Add")
        rule.onNodeWithText("Enter the date as YYYY-MM-DD").assertIsDisplayed()
        rule.onNodeWithText("next week").performTextClearance()
        rule.onNodeWithText("Date (YYYY-MM-DD)").performTextInput("2030-06-01")
        // Picking Physics links the exam to that subject, and the list row shows it with the
        // formatted date.
        click("Physics")
        click("Add")
        rule.onNodeWithText("Physics · 1 Jun 2030", substring = true).assertIsDisplayed()

        // Deletion asks for confirmation. Once it is confirmed, the empty-state text returns.
        rule.onNodeWithContentDescription("Delete Finals").performClick()
        click("Delete")
        waitFor("No exams yet", substring = true)
    }

    @Test
    fun chaptersAreTickedRevisedAndFiltered() {
        start {
            // Progress of 30, 60 and 90 puts one chapter in each revision band: below 40 needs
            // revision, 40 to 79 is practice, and 80 or more is strong.
            val (subject, _) = physics("Optics" to 30, "Waves" to 60, "Mechanics" to 90)
            addExam(subject.id)
        }
        openExams()
        waitFor("Finals")
        click("Finals")
        // None of the three chapters starts mastered, so the header reads 0%.
        rule.onNodeWithText("0 of 3 Mastered (0%)").assertIsDisplayed()
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasContentDescription("Revised: Optics"))
        // Marking Optics revised makes 1 of 3 mastered, shown as 33%. It also moves Optics into
        // the Strong filter beside Mechanics.
        rule.onNodeWithContentDescription("Revised: Optics").performClick()
        waitFor("1 of 3 Mastered (33%)")
        scrollTo("Strong (2)")
        click("Strong (2)")
        scrollTo("Mechanics")
        rule.onNodeWithText("Optics").assertExists()
        assertTrue(rule.onAllNodesWithText("Waves").fetchSemanticsNodes().isEmpty())
        scrollTo("Practice (1)")
        // The Practice filter then holds only Waves, at 60 progress.
        click("Practice (1)")
        scrollTo("Waves")
        assertTrue(rule.onAllNodesWithText("Optics").fetchSemanticsNodes().isEmpty())
    }

    private suspend fun GartaZaAppContainer.addExam(subjectId: String) =
        examRepository.saveExam(com.gartaza.app.domain.model.Exam(title = "Finals", subjectId = subjectId, targetDate = 1_900_000_000_000))

    @Test
    fun csvImportSkipsBadRowsAndStoresTheGoodOnes() {
        start { physics("Optics" to 0) }
        openExams()
        rule.onNodeWithContentDescription("Question bank").performClick()
        waitFor("Questions (0)")
        rule.onNodeWithContentDescription("Import questions from CSV").performClick()
        val file = File.createTempFile("questions", ".csv").apply {
            // Data rows are numbered from 1 after the header. Row 1 is a quoted question
            // containing commas, row 2 has no question and is skipped, and row 3 has only a
            // question and is kept, which leaves 2 ready.
            writeText("Question,Option A,Option B,Answer\n\"Light is a wave, a particle, or both?\",Wave,Both,Both\n,x,y,x\nDefine focus,,,\n")
        }
        // The import action starts an ACTION_OPEN_DOCUMENT picker. The test answers it with
        // RESULT_OK and a file URI, as a document picker would.
        scenario.onActivity { activity ->
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        waitFor("Row 2: question is empty")
        rule.onNodeWithText("2 question(s) ready for Physics; 1 row(s) with problems will be skipped.").assertIsDisplayed()
        waitFor("Optics")
        // A chapter is chosen before importing. The toast then reports the two stored questions
        // and the one skipped issue.
        click("Optics")
        click("Import")
        waitFor("Questions (2)")
        assertEquals("Successfully imported 2 questions! (1 issue(s) skipped)", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Light is a wave, a particle, or both?").assertIsDisplayed()
    }

    @Test
    fun papersAreGeneratedForTheSubjectAndForOneChapter() {
        start {
            subjectRepository.saveSubject(Subject(name = "Biology", isCustom = false))
            val (subject, _) = physics("Optics" to 0, "Waves" to 0)
            // Both imported questions belong to Optics, carrying 2 and 3 marks for a total of 5.
            // Waves has none.
            importCsv(subject.id, "question,chapter,marks", "What is refraction?,Optics,2", "What is a lens?,Optics,3")
        }
        openExams()
        rule.onNodeWithContentDescription("Question bank").performClick()
        // Physics, the second subject, stays chosen when a paper is opened and closed.
        waitFor("Physics")
        click("Physics")
        waitFor("Questions (2)")
        click("Generate paper")
        waitFor("Waves")
        // Generating for Waves fails with the empty-chapter message. Switching to All chapters
        // succeeds with both Optics questions.
        click("Waves")
        click("Generate")
        waitFor("No questions in the bank for this chapter yet")
        click("All chapters")
        click("Generate")
        waitFor("Physics · Optics\nTotal marks: 5 · Questions: 2")
        // Without a title, the paper is named from the subject and Full syllabus at 50 marks, and
        // the toast confirms it was pinned to Home.
        rule.onNodeWithText("Physics: Full syllabus (50 marks)").assertIsDisplayed()
        assertEquals("Question paper created & pinned to Home screen!", ShadowToast.getTextOfLatestToast())

        rule.onNodeWithContentDescription("Back").performClick()
        waitFor("Papers (1)")
        click("Generate paper")
        waitFor("Optics")
        click("Optics")
        // Choosing a chapter, the 20-mark size and a custom title makes the typed title replace
        // the generated name.
        click("20 marks")
        rule.onNodeWithText("Title (optional)").performTextInput("Optics test")
        click("Generate")
        waitFor("Physics · Optics\nTotal marks: 5 · Questions: 2")
        rule.onNodeWithText("Optics test").assertIsDisplayed()
        rule.onNodeWithContentDescription("Back").performClick()
        waitFor("Papers (2)")
        // Practice as quiz turns the first listed paper's two questions into a quiz.
        rule.onAllNodesWithText("Practice as quiz")[0].performClick()
        waitFor("Question 1 of 2")
    }

    @Test
    fun paperShowsAnswersExportsBothPdfsAndKeepsItsMarks() {
        start {
            val (subject, _) = physics("Optics" to 0)
            importCsv(subject.id, "question,answer,optiona,optionb", "Fastest thing?,Light,Light,Sound", "Unit of force?,Newton,Newton,Joule")
            // The paper is generated during seeding, so it is already listed when Exams opens.
            QuestionPaperGenerator(database).generatePaper(subject.id, null, ExamPaperMarks.MARKS_20, "Mock 1")
        }
        openExams()
        waitFor("Mock 1")
        click("Mock 1")
        click("Open paper")
        waitFor("Q1.", substring = true)
        // Answers stay hidden until Show Answers is pressed. Hiding one afterwards leaves a single
        // Answer line.
        assertTrue(rule.onAllNodesWithText("Answer:", substring = true).fetchSemanticsNodes().isEmpty())
        click("Show Answers")
        scrollTo("Answer: Newton")
        scrollTo("Answer: Light")
        rule.onAllNodesWithText("Hide answer")[0].performClick()
        assertEquals(1, rule.onAllNodesWithText("Answer:", substring = true).fetchSemanticsNodes().size)

        // Started intents are read from the application's shadow, so the activity's application is
        // captured first.
        val app = scenario.let { s -> var a: Activity? = null; s.onActivity { a = it }; a!!.application }
        scrollTo("📄 Open Paper PDF")
        rule.onNodeWithText("📄 Open Paper PDF").performClick()
        // The PDF is ready only some time after the click, so the test waits until an intent has
        // been started before taking it.
        awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        val paperIntent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, paperIntent.action)
        assertEquals("Mock 1", paperIntent.getStringExtra(Intent.EXTRA_TITLE))
        click("💡 Export Marking Scheme & Solutions PDF")
        awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        val schemeIntent = shadowOf(app).nextStartedActivity
        assertEquals("Mock 1 - Marking Scheme", schemeIntent.getStringExtra(Intent.EXTRA_TITLE))
        // Both PDFs land in cacheDir/papers under the last segment of the shared URI. They are
        // read as ISO-8859-1 so that each byte maps to one character.
        val papers = File(app.cacheDir, "papers")
        val scheme = File(papers, schemeIntent.data!!.lastPathSegment!!).readText(Charsets.ISO_8859_1)
        val paper = File(papers, paperIntent.data!!.lastPathSegment!!).readText(Charsets.ISO_8859_1)
        // The marking scheme writes each answer as a PDF text operator, while the paper holds the
        // questions without answers.
        assertTrue(scheme.contains("(Answer: Light) Tj") && scheme.contains("(Answer: Newton) Tj"))
        assertTrue(paper.contains("Fastest thing?") && !paper.contains("Answer:"))

        // Marks saved against the paper's total of 2 survive leaving and reopening the paper.
        scrollTo("Enter marks scored (e.g. 1)")
        rule.onNodeWithText("Enter marks scored (e.g. 1)").performTextInput("1")
        click("Save Marks")
        waitFor("Score: 1 / 2")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Score: 1 / 2").assertIsDisplayed()
        click("Open paper")
        waitFor("Update")
        rule.onNodeWithText("Score: 1 / 2").assertIsDisplayed()
        // Reads the stored paper straight from the DAO to confirm that marksScored is no longer
        // null.
        assertFalse(runBlocking { appContainer.database.paperDao().getAllPapersOnce() }.single().marksScored == null)
    }
}
