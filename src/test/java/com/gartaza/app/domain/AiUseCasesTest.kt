/*
 * Calls the AI use cases straight from the application's container, without UI: conversation
 * titles taken from subject and chapter, deletion together with messages, the study context built
 * from names, progress and notes, and saving the AI config. Each test runs in runBlocking so
 * suspend calls finish before the asserts, and the database is closed after every test.
 */
package com.gartaza.app.domain

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.GartaZaApplication
import com.gartaza.app.domain.model.AiConfig
import com.gartaza.app.domain.model.AiMessage
import com.gartaza.app.domain.model.Note
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.usecase.ChapterActionResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AiUseCasesTest {
    /**
     * Taken from the application when the test class is built, so every test uses the app's own
     * repositories and database.
     */
    private val container = ApplicationProvider.getApplicationContext<GartaZaApplication>().container

    @After
    fun closeDatabase() = container.database.close()

    @Test
    fun conversationsTakeTitlesFromContextAndDeleteWithTheirMessages() = runBlocking {
        val subject = Subject(name = "Math", isCustom = false).also { container.subjectRepository.saveSubject(it) }
        val chapter = (container.addChapterUseCase(subject.id, "Limits") as ChapterActionResult.Success).chapter
        val linked = container.createConversationUseCase(subjectId = subject.id, chapterId = chapter.id)
        assertEquals("Math • Limits", linked.title)
        // A chapter id that matches no chapter falls back to the subject title.
        assertEquals("Math Study", container.createConversationUseCase(subjectId = subject.id, chapterId = "{id}").title)
        // An unknown subject gives the default title and no subject link.
        val unknown = container.createConversationUseCase(subjectId = "missing")
        assertEquals("New Conversation", unknown.title)
        assertNull(unknown.subjectId)
        assertEquals(linked, container.getConversationUseCase.getOnce(linked.id))

        container.aiMessageRepository.saveMessage(AiMessage("m1", linked.id, "user", "Hi", 1L))
        // Deleting the conversation also drops its saved message.
        container.deleteConversationUseCase(linked.id)
        assertNull(container.getConversationUseCase.getOnce(linked.id))
        assertEquals(emptyList<Any>(), container.aiMessageRepository.observeMessages(linked.id).first())
        // The other two conversations made above are still stored: three created, one deleted.
        assertEquals(2, container.aiConversationRepository.observeConversations().first().size)
    }

    @Test
    fun studyContextCarriesNamesProgressAndSubjectNotes() = runBlocking {
        val subject = Subject(name = "Physics", isCustom = true).also { container.subjectRepository.saveSubject(it) }
        val chapter = (container.addChapterUseCase(subject.id, "Optics") as ChapterActionResult.Success).chapter
        // 3100 characters, more than the context keeps of a note.
        container.noteRepository.saveNote(Note(title = "Lenses", content = "x".repeat(3100), subjectId = subject.id, chapterId = null))
        val untitled = Note(title = "", content = "Mirrors", subjectId = subject.id, chapterId = null, updatedAt = 0L)
        container.noteRepository.saveNote(untitled)

        val context = container.getStudyContextUseCase(subject.id, chapter.id)
        assertEquals("Physics" to "Optics", context.subjectName to context.chapterName)
        assertEquals(0, context.chapterProgress)
        // The long note is cut to its first 3000 characters under a "### Note:" heading, and the
        // untitled note, saved with updatedAt 0, appears as its content alone and last.
        assertEquals(listOf("### Note: Lenses\n" + "x".repeat(3000), "Mirrors"), context.subjectNotes)

        // Deleting a note removes it from the context; without a chapter the subject's notes are
        // still gathered.
        container.deleteNoteUseCase(untitled.id)
        assertEquals(1, container.getStudyContextUseCase(subject.id, null).subjectNotes.size)
    }

    @Test
    fun aiConfigIsSavedToPreferences() = runBlocking {
        val config = AiConfig("key", "https://example.invalid/v1/", "model-x", "Be brief", emptyList(), listOf("model-x"))
        container.saveAiConfigUseCase(config)
        val stored = container.preferencesDataSource.aiConfig.first()
        // Only key, model and prompt are compared; the base URL and the saved lists are not
        // checked here.
        assertEquals(listOf("key", "model-x", "Be brief"), listOf(stored.apiKey, stored.model, stored.systemPrompt))
    }
}
