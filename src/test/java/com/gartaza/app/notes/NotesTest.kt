/*
 * Drives the notes and library features through the real UI under Robolectric with a Compose test
 * rule, checking both what the screen shows and what the database holds. start hands a seed block
 * to launchReturningUser, waits for the home screen, then opens Library from the drawer; one test
 * launches directly to reach Subjects instead. Each test then clicks by visible text or content
 * description, and the wait helpers poll the semantics tree for up to five seconds. Intents the
 * app starts are captured through Robolectric's shadow activity: nextStarted unwraps chooser
 * intents and pick answers the document picker with a file URI. Because of this, scenario must be
 * set by a launch before either helper runs.
 */
package com.gartaza.app.notes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextInputSelection
import androidx.compose.ui.text.TextRange
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.MainActivity
import com.gartaza.app.appContainer
import com.gartaza.app.core.database.entity.ResourceEntity
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.domain.model.Note
import com.gartaza.app.domain.usecase.AddSubjectResult
import com.gartaza.app.launchReturningUser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File

/** The notes jobs, each driven from the app's start through the drawer's Library. */
@RunWith(AndroidJUnit4::class)
class NotesTest {
    /**
     * Every finder, click and waitUntil in this class goes through this rule.
     */
    @get:Rule
    val rule = createAppComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var scenario: ActivityScenario<MainActivity>

    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    private fun tap(description: String) = rule.onNodeWithContentDescription(description).performClick()
    /**
     * True when at least one node shows exactly this text; used both to wait for text and to wait
     * for it to disappear.
     */
    private fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = rule.waitUntil(5_000) { shows(text) }
    /**
     * Matches a substring, for text that sits inside a longer rendered block.
     */
    private fun waitForPart(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Only editable nodes match, so a note body is found in its editor and not in some other node
     * with the same text.
     */
    private fun field(text: String) = rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText) and hasText(text))
    /**
     * Reads the first emission of the notes flow to see what is stored right now.
     */
    private fun notes() = runBlocking { appContainer.noteRepository.observeAllNotes().first() }

    /**
     * Waiting for the home screen's text before tapping the menu keeps the drawer tap from running
     * before the launch has finished.
     */
    private fun start(seed: suspend com.gartaza.app.core.GartaZaAppContainer.() -> Unit = {}) {
        scenario = launchReturningUser(seed)
        waitFor("Study time")
        tap("Open menu")
        click("Library")
        waitFor("Documents")
    }

    /** The next activity the app started, unwrapped from the system chooser when it used one. */
    private fun nextStarted(): Intent {
        var started: Intent? = null
        // nextStartedActivity takes the intent off Robolectric's queue, so each call consumes one
        // started activity.
        scenario.onActivity { started = shadowOf(it).nextStartedActivity }
        val intent = requireNotNull(started)
        // Share and open-elsewhere actions may wrap their intent in ACTION_CHOOSER; the real
        // intent travels in EXTRA_INTENT.
        return if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra(Intent.EXTRA_INTENT)!! else intent
    }

    /** Answers the document picker the app opened with [file]. */
    private fun pick(file: File) {
        val request = nextStarted()
        // Fails early if the app started anything other than the open-document picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        // Sends back RESULT_OK with the file's URI, as if the user had chosen that file.
        scenario.onActivity { shadowOf(it).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
    }

    @Test
    fun linkedNotesAreWrittenFollowedAndShownInTheGraph() {
        start()
        click("New note")
        // Saving with an empty title only shows a prompt; nothing is stored.
        tap("Save note")
        waitFor("Give the note a title first")
        rule.onNodeWithText("Title").performTextInput("Alpha")
        rule.onNodeWithText("Write in Markdown; link another note with [[Its title]]").performTextInput("Cells link to [[Beta]]")
        tap("Save note")
        // Waits on the database rather than the screen, so the save has really happened.
        rule.waitUntil(5_000) { notes().any { it.title == "Alpha" } }

        // No note is called Beta yet: its link opens a blank editor to write it in.
        rule.onNodeWithText("Beta").performScrollTo().performClick()
        waitFor("New note")
        rule.onNodeWithText("Title").performTextInput("Beta")
        rule.onNodeWithText("Write in Markdown; link another note with [[Its title]]").performTextInput("Back to [[alpha]]")
        // Following the lowercase [[alpha]] link opens the note titled Alpha, which shows that
        // titles are matched ignoring case. The next assert shows that Beta was saved on the way.
        rule.onNodeWithText("alpha").performScrollTo().performClick()
        // Alpha's editor is recognised by its body text in an editable field.
        rule.waitUntil(5_000) { rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText) and hasText("Cells link to [[Beta]]")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(setOf("Alpha", "Beta"), notes().map { it.title }.toSet())

        tap("Note options")
        click("View Knowledge Graph")
        // The graph lists each link as "from → to", and both directions appear because each note
        // links to the other.
        waitFor("Alpha → Beta")
        rule.onNodeWithText("Beta → Alpha").assertExists()
        // Clicking a graph node opens that note's editor.
        click("Beta")
        field("Back to [[alpha]]").assertExists()
    }

    @Test
    fun aNoteFiledUnderASubjectIsQuizzedOnItsTermLines() {
        start {
            // The cast expects the subject to be added successfully; any other result throws here.
            val biology = (addSubjectUseCase("Biology") as AddSubjectResult.Success).subject
            noteRepository.saveNote(Note(title = "Cells", content = "Atom: smallest unit\nIon: charged atom", subjectId = biology.id, chapterId = null))
        }
        click("Cells")
        tap("Note options")
        click("Quiz me on this note")
        // The note's two term lines give two questions.
        waitFor("Question 1 of 2")
        rule.onNodeWithText("What is Atom?").assertExists()
    }

    @Test
    fun aNoteIsSharedOpenedElsewhereImportedIntoAndDeleted() {
        start { noteRepository.saveNote(Note(title = "Cells", content = "Atom: smallest unit", subjectId = null, chapterId = null)) }
        click("Cells")
        field("Atom: smallest unit").assertExists()

        tap("Note options")
        click("Share Note")
        nextStarted().let {
            assertEquals(Intent.ACTION_SEND, it.action)
            // The shared text is the title as a Markdown heading, a blank line, then the content.
            assertEquals("# Cells\n\nAtom: smallest unit", it.getStringExtra(Intent.EXTRA_TEXT))
        }
        tap("Note options")
        click("Open in Other App (Markdown)")
        nextStarted().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("text/markdown", it.type)
            // The note is served through the app's FileProvider authority, not as a file URI.
            assertEquals("com.gartaza.app.fileprovider", it.data?.authority)
        }

        tap("Note options")
        click("Import Document (PDF, Word, MD, TXT)")
        pick(File(context.cacheDir, "extra.md").apply { writeText("Ion: charged atom") })
        // The imported text is appended to the body after a blank line.
        field("Atom: smallest unit\n\nIon: charged atom").assertExists()
        tap("Note options")
        click("Import Document (PDF, Word, MD, TXT)")
        pick(File(context.cacheDir, "scan.pdf").apply { writeBytes("%PDF-1.4 binary".toByteArray()) })
        // A .pdf file is refused with a message instead of being imported.
        waitFor("Only text and Markdown documents can be read")

        tap("Note options")
        click("Delete Note")
        // Confirms the dialog; the app returns to the Library screen.
        click("Delete")
        waitFor("Documents")
        rule.waitUntil(5_000) { notes().isEmpty() }
    }

    @Test
    fun libraryResourcesOpenCopyDeleteAndAdd() {
        // A provider's document id keeps its "%3A"; the title keeps its "+".
        val mdUri = Uri.parse("content://com.example.docs/document/msf%3A12")
        // Registers a stream for the content URI, so the viewer can read it without a real
        // provider.
        shadowOf(context.contentResolver).registerInputStream(mdUri, "# Pointers\nC++ has pointers.".byteInputStream())
        start {
            val dao = database.resourceDao()
            dao.upsert(ResourceEntity("md", "C++ basics.md", "MD", mdUri.toString(), null, 3))
            dao.upsert(ResourceEntity("pdf", "Syllabus.pdf", "PDF", "content://com.example.docs/document/msf%3A13", null, 2))
            dao.upsert(ResourceEntity("link", "Course site", "LINK", "https://example.org/course", null, 1))
        }
        // The link resource is listed with its type and the General label.
        rule.onNodeWithText("LINK • General").assertExists()

        tap("Open Markdown in GartaZa")
        waitForPart("C++ has pointers.")
        // The viewer shows the resource's title alongside its text.
        rule.onAllNodesWithText("C++ basics.md").fetchSemanticsNodes().isNotEmpty().let(::assertTrue)
        tap("Back")

        waitFor("Documents")
        // As the asserted URI shows, the first of these buttons belongs to Syllabus.pdf.
        rule.onAllNodesWithContentDescription("Open in Other App (Drive, Docs, Word, Acrobat)")[0].performClick()
        nextStarted().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            // dataString equals the stored string exactly, so the URI reaches the other app
            // unchanged.
            assertEquals("content://com.example.docs/document/msf%3A13", it.dataString)
        }
        // Index 2 is the link row's copy button, and its URL lands on the clipboard.
        rule.onAllNodesWithContentDescription("Copy Path/URL")[2].performClick()
        scenario.onActivity {
            val clipboard = it.getSystemService(android.content.ClipboardManager::class.java)
            assertEquals("https://example.org/course", clipboard!!.primaryClip?.getItemAt(0)?.text.toString())
        }
        // Index 1 deletes Syllabus.pdf, and the wait checks that its row is gone.
        rule.onAllNodesWithContentDescription("Delete Resource")[1].performClick()
        rule.waitUntil(5_000) { !shows("Syllabus.pdf") }

        click("Add document")
        // The added .txt file is listed as TXT under General.
        pick(File(context.cacheDir, "summary.txt").apply { writeText("notes") })
        waitFor("TXT • General")
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun aNoteIsReadSearchedStyledReadAloudAndQuoted() {
        val text = "Photosynthesis: light to sugar\nChlorophyll: green pigment\nPhotosynthesis happens in leaves."
        start { noteRepository.saveNote(Note(title = "Plants", content = text, subjectId = null, chapterId = null)) }
        click("Plants")
        tap("Note options")
        click("Google Docs Preview")
        // The short three-line note fits on a single page.
        waitFor("Page 1 of 1")

        tap("Search in document")
        rule.onNodeWithText("Find in document").performTextInput("photo")
        // "photo", matched ignoring case, finds "Photosynthesis" twice, so the counter starts at 1
        // of 2.
        waitFor("1 of 2")
        tap("Next match")
        waitFor("2 of 2")
        // Next from the last match wraps to the first, and Previous from the first wraps to the
        // last.
        tap("Next match")
        waitFor("1 of 2")
        tap("Previous match")
        waitFor("2 of 2")
        // Replacing the query with text that is not in the note clears all matches.
        field("photo").performTextReplacement("zzz")
        waitFor("No results")
        tap("Close search")

        tap("Reading settings")
        click("Sepia")
        rule.onNodeWithText("Sepia").assertIsSelected()
        click("Large")
        rule.onNodeWithText("Large").assertIsSelected()
        tap("Close reading settings")

        // The engine reads once it is ready; the banner's rate applies to it and it ends on its own.
        tap("Read aloud")
        waitFor("Reading aloud")
        click("1.5x")
        rule.onNodeWithText("1.5x").assertIsSelected()
        // The most recently created TextToSpeech instance is the engine the app made for reading
        // aloud.
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // Firing onInit with SUCCESS makes the engine ready, and reading begins only after that.
        scenario.onActivity { shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS) }
        rule.waitUntil(5_000) { !shows("Reading aloud") }
        // The whole note is spoken as a single utterance.
        assertEquals(listOf(text), shadowOf(tts).spokenTextList)

        tap("Show plain text")
        // The selection covers exactly the "Chlorophyll: green pigment" line.
        val start = text.indexOf("Chlorophyll")
        field(text).performTextInputSelection(TextRange(start, start + "Chlorophyll: green pigment".length))
        click("Note from selection")
        waitFor("Edit note")
        // The new note's body is the selected text, a blank line, then a source link back to
        // Plants.
        field("Chlorophyll: green pigment\n\nSource: [[Plants]]").assertExists()
    }

    @Test
    fun aSubjectsNoteIsEditedAndANewOneFiledUnderIt() {
        var subjectId = ""
        // The id is captured inside the seed for the final assert; this test launches directly
        // because it goes to Subjects, not Library.
        scenario = launchReturningUser {
            subjectId = (addSubjectUseCase("Physics") as AddSubjectResult.Success).subject.id
            noteRepository.saveNote(Note(title = "Formulas", content = "v = u + at", subjectId = subjectId, chapterId = null))
        }
        tap("Open menu")
        // Requiring a selectable node picks the drawer item over any other "Subjects" text.
        rule.onNode(hasText("Subjects") and isSelectable()).performClick()
        click("Physics")
        waitFor("Formulas")
        click("Formulas")
        field("v = u + at").performTextReplacement("s = ut")
        tap("Back")
        // Leaving with Back saves the edit, so the stored content changes.
        rule.waitUntil(5_000) { notes().single().content == "s = ut" }

        tap("Subject options")
        click("Create new note")
        rule.onNodeWithText("Title").performTextInput("Waves")
        tap("Back")
        waitFor("Waves")
        // A note created from the subject's menu is filed under that subject.
        assertEquals(subjectId, notes().single { it.title == "Waves" }.subjectId)
    }
}
