/*
 * Covers the subjects list, the subject detail and chapter detail screens, and the
 * SubjectWithProgress summary rules. Data is seeded before launch through the container's use
 * cases, using the subject and chapter extension helpers. The UI tests then open Subjects from the
 * drawer as a user would, act through menus and dialogs, and check the result. Results are checked
 * either on screen with shows and gone, or in stored rows with until, which lets the main looper
 * run before each repository query. The last test checks the summary numbers directly, without the
 * UI.
 */
package com.gartaza.app.subjects

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.ChapterStatus
import com.gartaza.app.domain.model.Note
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.model.SubjectWithProgress
import com.gartaza.app.domain.usecase.AddSubjectResult
import com.gartaza.app.domain.usecase.ChapterActionResult
import com.gartaza.app.launchReturningUser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(AndroidJUnit4::class)
class SubjectsTest {
    @get:Rule
    val rule = createAppComposeRule()

    /**
     * Waits for the text first, since screens fill in asynchronously and a click on a missing node
     * would fail at once.
     */
    private fun click(text: String) {
        shows(text)
        rule.onNodeWithText(text).performClick()
    }
    private fun clickIcon(description: String) = rule.onNodeWithContentDescription(description).performClick()
    private fun openRowMenu(name: String) = rule.onNodeWithContentDescription("Options for $name").performScrollTo().performClick()
    /**
     * Finds the field by its placeholder and appends text. retype instead finds the editable node
     * holding the old text and replaces it, which skips plain labels showing the same words.
     */
    private fun type(placeholder: String, text: String) = rule.onNodeWithText(placeholder).performTextInput(text)
    private fun retype(old: String, text: String) =
        rule.onNode(hasSetTextAction() and hasText(old)).performTextReplacement(text)
    private fun shows(text: String) = rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun gone(text: String) = rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
    // Saves resume on the main thread, so each check first lets the app's main looper run.
    private fun until(check: suspend () -> Boolean) = rule.waitUntil(5_000) { rule.waitForIdle(); runBlocking { check() } }

    /**
     * The cast fails the test if the use case returns anything but Success.
     */
    private suspend fun GartaZaAppContainer.subject(name: String) = (addSubjectUseCase(name) as AddSubjectResult.Success).subject
    /**
     * Adds the chapter through the use case, then stores a copy with the given progress and
     * returns that copy.
     */
    private suspend fun GartaZaAppContainer.chapter(subject: Subject, name: String, progress: Int = 0): Chapter {
        val chapter = (addChapterUseCase(subject.id, name) as ChapterActionResult.Success).chapter
        return chapter.copy(progress = progress).also { chapterRepository.updateChapter(it) }
    }

    /** Today → drawer → Subjects, as a user goes. */
    private fun openSubjects() {
        shows("Study time")
        clickIcon("Open menu")
        // Matching only a selectable node picks the drawer item, not some other text reading
        // "Subjects".
        rule.onNode(hasText("Subjects") and isSelectable()).performClick()
    }

    @Test
    fun subjectsAreListedDiagnosedAddedRenamedDeletedAndOpened() {
        launchReturningUser {
            val physics = subject("Physics")
            subject("Maths")
            chapter(physics, "Kinematics", progress = 100)
            chapter(physics, "Optics", progress = 20)
        }
        openSubjects()
        // Optics, at 20 %, is the least advanced chapter. The subject shows 60 %, the mean of 100
        // and 20.
        shows("Weakest: Optics")
        rule.onNodeWithText("60%").assertExists()

        openRowMenu("Physics")
        click("Diagnostic")
        rule.onNodeWithText("Weakest chapter: Optics (20%)", substring = true).assertExists()
        click("Close")

        clickIcon("Add subject")
        type("Subject name", "maths")
        click("Add")
        // "maths" is refused against the existing "Maths", so the name check ignores case.
        shows("A subject with this name already exists")
        retype("maths", "Chemistry")
        click("Add")
        // gone checks text only, so the dialog title "Add subject" can vanish while the icon with
        // that content description stays.
        gone("Add subject")
        shows("Chemistry")

        openRowMenu("Maths")
        click("Rename")
        retype("Maths", "Mathematics")
        click("Save")
        gone("Rename subject")
        shows("Mathematics")

        openRowMenu("Chemistry")
        // The first "Delete" is the menu item and the second confirms it in the dialog.
        click("Delete")
        click("Delete")
        gone("Chemistry")

        click("Physics")
        shows("Kinematics")
    }

    @Test
    fun subjectDetailAddsMovesAndDeletesChaptersImportsANoteRenamesAndDeletesTheSubject() {
        lateinit var physics: Subject
        val scenario = launchReturningUser {
            physics = subject("Physics")
            subject("Maths")
            for (name in listOf("Kinematics", "Optics", "Waves")) chapter(physics, name)
            noteRepository.saveNote(Note(title = "Formulas", content = "v = u + at", subjectId = physics.id, chapterId = null))
        }
        // Reads the stored chapter order, so moves and deletes can be checked without the screen.
        val names = suspend { appContainer.chapterRepository.getChaptersForSubjectOnce(physics.id).map { it.name } }
        openSubjects()
        click("Physics")
        shows("Formulas")

        clickIcon("Add chapter")
        // Submitting an empty name gives the "Enter a chapter name" error.
        click("Add")
        shows("Enter a chapter name")
        type("Chapter name", "optics")
        click("Add")
        shows("This subject already has a chapter with that name")
        retype("optics", "Thermo")
        click("Add")
        gone("Add chapter")
        shows("Thermo")

        openRowMenu("Waves")
        click("Move up")
        // Thermo was appended last. Moving Waves up swaps it with Optics, giving Kinematics,
        // Waves, Optics, Thermo.
        until { names() == listOf("Kinematics", "Waves", "Optics", "Thermo") }
        openRowMenu("Thermo")
        click("Delete chapter")
        until { names() == listOf("Kinematics", "Waves", "Optics") }

        // The document picker hands back a Markdown file; it becomes a note named after it.
        val file = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, "Lecture 1.md")
        file.writeText("# Waves\nA wave carries energy.")
        clickIcon("Subject options")
        click("Upload note from file")
        scenario.onActivity { activity ->
            val picker = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        // The new note is titled "Lecture 1", the file name without ".md".
        shows("Lecture 1")

        clickIcon("Subject options")
        click("Edit subject")
        // "maths" is refused as a duplicate of the other subject, Maths.
        retype("Physics", "maths")
        click("Save")
        shows("A subject with this name already exists")
        retype("maths", "Physics II")
        click("Save")
        gone("Rename subject")
        shows("Physics II")

        clickIcon("Subject options")
        click("Delete subject")
        click("Delete")
        // After the delete the screen returns to the list, where only Maths is left.
        shows("Maths")
        gone("Physics II")
    }

    @Test
    fun chapterDetailChangesStatusAndProgressEditsTopicsAndTheChapterAndDeletesIt() {
        lateinit var kinematics: Chapter
        launchReturningUser {
            val physics = subject("Physics")
            kinematics = chapter(physics, "Kinematics")
            chapter(physics, "Optics")
            topicRepository.addTopic(kinematics.id, "Velocity")
            topicRepository.addTopic(kinematics.id, "Acceleration")
        }
        val stored = suspend { appContainer.chapterRepository.getChapterById(kinematics.id) }
        openSubjects()
        click("Physics")
        click("Kinematics")
        shows("Velocity")
        // Opening the chapter stores it as the recent chapter.
        until { appContainer.chapterRepository.observeRecentChapter().first()?.id == kinematics.id }

        clickIcon("Chapter options")
        click("Mark complete")
        // Mark complete sets COMPLETED with progress 100. Mark in progress then gives IN_PROGRESS
        // at 99, and Reset gives NOT_STARTED at 0.
        until { stored()?.let { it.status == ChapterStatus.COMPLETED && it.progress == 100 } == true }
        shows("Completed")
        clickIcon("Chapter options")
        click("Mark in progress")
        until { stored()?.let { it.status == ChapterStatus.IN_PROGRESS && it.progress == 99 } == true }
        clickIcon("Chapter options")
        click("Reset progress")
        until { stored()?.let { it.status == ChapterStatus.NOT_STARTED && it.progress == 0 } == true }
        // The slider is the only node with a SetProgress action. Setting it to 40 also moves the
        // status to IN_PROGRESS.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }
        until { stored()?.let { it.status == ChapterStatus.IN_PROGRESS && it.progress == 40 } == true }

        clickIcon("Delete Velocity")
        gone("Velocity")
        type("New topic", "Vectors")
        click("Add topic")
        shows("Vectors")

        clickIcon("Chapter options")
        click("Edit chapter")
        // The chapter rename refuses "optics" against the sibling chapter Optics.
        retype("Kinematics", "optics")
        click("Save")
        shows("This subject already has a chapter with that name")
        retype("optics", "Motion")
        type("Description", "Speed and velocity")
        click("Save")
        gone("Edit chapter")
        shows("Speed and velocity")

        clickIcon("Chapter options")
        click("Delete chapter")
        click("Delete")
        shows("Optics")
        // After the delete the subject screen shows Optics again, and the row is gone from
        // storage.
        until { stored() == null }
    }

    @Test
    fun weakestChapterIsTheLeastProgressedUnfinishedOne() {
        val subject = Subject(name = "Art", isCustom = true)
        fun ch(name: String, progress: Int, status: ChapterStatus = ChapterStatus.IN_PROGRESS) =
            Chapter(name, subject.id, name, null, progress, status, "6C63FF")
        val summary = SubjectWithProgress.of(subject, listOf(ch("a", 100), ch("b", 30), ch("c", 30), ch("d", 50, ChapterStatus.COMPLETED)))
        // Progress is (100 + 30 + 30 + 50) / 4 = 52.5, which is reported as 52. Two chapters count
        // as completed: "a" at 100 % and "d" by its status. "b" and "c" tie at 30 %, and the first
        // one, "b", is reported.
        assertEquals(listOf(52, 2, 4, "b"), listOf(summary.progress, summary.completedChapters, summary.totalChapters, summary.weakChapterId))
        // A lone finished chapter leaves no weak chapter, and a subject with no chapters reports 0
        // % progress.
        assertEquals(null, SubjectWithProgress.of(subject, listOf(ch("a", 100))).weakChapterId)
        assertEquals(0, SubjectWithProgress.of(subject, emptyList()).progress)
    }
}
