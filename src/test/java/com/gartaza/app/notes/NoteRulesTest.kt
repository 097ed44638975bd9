/*
 * Checks the plain rules behind notes and the document viewer by calling the top-level functions
 * buildKnowledgeGraph, pageStarts, findMatches, termDefinitions and readText with small inputs and
 * comparing exact results. The last test drives DocumentViewerViewModel against the shared app
 * container to see flashcards and quizzes made from a note's term lines. That test saves the notes
 * before building any view model. It then pumps the main looper through waitFor, because the view
 * model's database reads finish there, and only after that reads the results back from the
 * repositories.
 */
package com.gartaza.app.notes

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.core.database.entity.NoteEntity
import com.gartaza.app.domain.model.Note
import com.gartaza.app.features.document.viewmodel.DocumentViewerViewModel
import com.gartaza.app.features.document.viewmodel.UnsupportedDocumentException
import com.gartaza.app.features.document.viewmodel.findMatches
import com.gartaza.app.features.document.viewmodel.pageStarts
import com.gartaza.app.features.document.viewmodel.readText
import com.gartaza.app.features.document.viewmodel.termDefinitions
import com.gartaza.app.features.practice.viewmodel.buildKnowledgeGraph
import android.content.Context
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

/** The rules the notes, graph and viewer rest on. */
@RunWith(AndroidJUnit4::class)
class NoteRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Builds an entity with no subject or chapter; updatedAt defaults to 0, so only the test about
     * recency sets it.
     */
    private fun note(id: String, title: String, content: String, updatedAt: Long = 0) =
        NoteEntity(id, title, content, null, null, updatedAt)

    @Test
    fun linksResolveByTitleIgnoringCaseToTheNewestNoteAndSkipMissingAndSelfLinks() {
        // Worked case: "[[beta]]" and "[[ Beta ]]" both match Beta and BETA once trimmed and
        // compared ignoring case, and BETA wins because its updatedAt of 2 beats 1. [[Gamma]] has
        // no note, [[Alpha]] points at note a itself and [[ ]] is blank, so none of them adds a
        // link. Note b's "[[alpha]]" gives b to a.
        val graph = buildKnowledgeGraph(
            listOf(
                note("a", "Alpha", "see [[beta]] and [[ Beta ]], [[Gamma]], [[Alpha]], [[ ]]"),
                note("b-old", "Beta", "", updatedAt = 1),
                note("b", "BETA", "back to [[alpha]]", updatedAt = 2),
            ),
        )
        // A single a-to-b entry, despite two links in a's text, shows that repeated links collapse
        // into one.
        assertEquals(listOf("a" to "b", "b" to "a"), graph.links)
    }

    @Test
    fun pagesBreakAtParagraphsAndCutOverlongOnes() {
        // Empty text still has one page, starting at 0.
        assertEquals(listOf(0), pageStarts(""))
        // With pageSize 8, the break falls after the first blank line, so page two starts at index
        // 6 on the first b. The rest, "bbbb\n\ncc", is exactly 8 characters and fits on one page.
        assertEquals(listOf(0, 6), pageStarts("aaaa\n\nbbbb\n\ncc", pageSize = 8))
        // Twenty-five characters with no paragraph break are cut every 10, giving starts 0, 10 and
        // 20.
        assertEquals(listOf(0, 10, 20), pageStarts("x".repeat(25), pageSize = 10))
    }

    @Test
    fun searchFindsCaseInsensitiveMatchesWithoutOverlapAndNoneForABlankQuery() {
        // In "AaaA aa" the first match is at 0; the scan resumes at 2, not 1, so the overlapping
        // "aa" at index 1 is skipped, then "aA" at 2 and "aa" at 5 match.
        assertEquals(listOf(0, 2, 5), findMatches("AaaA aa", "aa"))
        // A query of only whitespace counts as blank and finds nothing.
        assertEquals(emptyList<Int>(), findMatches("text", " "))
    }

    @Test
    fun termDefinitionLinesBecomePairsWithoutMarkersUrlsOrEmptyParts() {
        // Expected: the heading and the plain sentence have no separator, while list markers and
        // bold stars are stripped from terms. The URL line's colon makes no pair, "Nucleus:" has
        // an empty definition, and "mitochondria" repeats a term ignoring case, so all three are
        // dropped.
        val text = """
            # Cells
            - **Mitochondria**: powerhouse of the cell
            1. Ribosome - makes proteins
            See https://example.org/page
            Nucleus:
            mitochondria: duplicate term
            plain sentence
        """.trimIndent()
        assertEquals(
            listOf("Mitochondria" to "powerhouse of the cell", "Ribosome" to "makes proteins"),
            termDefinitions(text),
        )
    }

    @Test
    fun textDocumentsAreReadAndBinaryOnesRefused() {
        // Files go in the cache dir so Uri.fromFile gives file URIs that the content resolver can
        // open under Robolectric.
        val md = File(context.cacheDir, "a.md").apply { writeText("# Title\nbody") }
        val pdf = File(context.cacheDir, "b.pdf").apply { writeBytes("%PDF-1.7\n".toByteArray()) }
        assertEquals("# Title\nbody", context.contentResolver.readText(Uri.fromFile(md)))
        // A .pdf whose bytes start with a PDF header is refused with UnsupportedDocumentException
        // instead of being returned as text.
        assertThrows(UnsupportedDocumentException::class.java) { context.contentResolver.readText(Uri.fromFile(pdf)) }
    }

    @Test
    fun flashcardsAreMadeFromTermLinesOfANoteFiledUnderAChapter() {
        // The view models and the asserts share this container, so they see the same repositories.
        val container = appContainer
        val unfiled = Note(title = "Loose", content = "Atom: smallest unit", subjectId = null, chapterId = null)
        val filed = Note(title = "Cells", content = "Cell: unit of life\n- Ion - charged atom", subjectId = "s1", chapterId = "c1")
        runBlocking { listOf(unfiled, filed).forEach { container.noteRepository.saveNote(it) } }
        // Waits until loading ends, so generateFlashcards and generateQuiz act on the loaded note.
        fun viewerOf(note: Note) = DocumentViewerViewModel(
            null, note.id, null, container.noteRepository, container.saveFlashcardUseCase, context.contentResolver, container.quizRepository,
        ).also { vm -> waitFor { !vm.uiState.value.isLoading } }

        val loose = viewerOf(unfiled)
        // The callback throws if it is ever called, proving that a note with no chapter gets no
        // cards and no navigation.
        loose.generateFlashcards { error("a note without a chapter makes no cards") }
        assertEquals("File this note under a chapter to make flashcards", loose.uiState.value.message)

        var opened: String? = null
        // For a filed note, the callback receives the chapter id once the cards are saved.
        viewerOf(filed).generateFlashcards { opened = it }
        waitFor { opened == "c1" }
        // Long.MAX_VALUE as the due time takes in every card, so all the cards just made are
        // counted.
        val cards = runBlocking { container.flashcardRepository.observeDueFlashcards(Long.MAX_VALUE).first() }
        assertEquals(setOf("Cell" to "unit of life", "Ion" to "charged atom"), cards.map { it.question to it.answer }.toSet())

        loose.generateQuiz { error("a note without a subject makes no quiz") }
        assertEquals("File this note under a subject to make a quiz", loose.uiState.value.message)
        var quizId: String? = null
        viewerOf(filed).generateQuiz { quizId = it }
        waitFor { quizId != null }
        val quiz = runBlocking { container.quizRepository.getQuiz(quizId!!) }!!
        // Each question reads "What is X?" with the definition as its answer, in the order of the
        // note's lines.
        assertEquals(listOf("What is Cell?" to "unit of life", "What is Ion?" to "charged atom"), quiz.questions.map { it.question to it.correctAnswer })
    }

    /** Runs the main looper until [condition] holds: the view model's database reads finish there. */
    private fun waitFor(condition: () -> Boolean) {
        // The five-second deadline makes a condition that never holds fail the assert instead of
        // hanging the test.
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }
}
