/*
 * Drives AiAssistantViewModel directly, without UI, against the app container and an AiChatStandIn
 * that records each chat request. A Math subject with a Limits chapter is stored when the test
 * class is built, and open builds the view model and blocks until a conversation is chosen and
 * loading has ended. Because the view model works on the main looper, the local waitUntil idles
 * that looper in a polling loop; asserting without it would read state before that work ran. The
 * tests check which conversation the ids select, what a request's messages hold, and how saving
 * settings rewrites the key and model lists.
 */
package com.gartaza.app.ai

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.domain.model.AiConfig
import com.gartaza.app.domain.model.AiConversation
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.usecase.ChapterActionResult
import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel
import com.gartaza.stubs.AiChatStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The session rule of runInitializeSession, what a request carries, and how settings are saved. */
@RunWith(AndroidJUnit4::class)
class AiAssistantRulesTest {
    private val standIn = AiChatStandIn()
    private val c = appContainer
    private val subject = Subject(name = "Math", isCustom = false)
    /**
     * Runs during construction, before the test method, so every test starts with this subject and
     * chapter stored; the cast fails the test if adding the chapter is not a Success.
     */
    private val chapter = runBlocking {
        c.subjectRepository.saveSubject(subject)
        (c.addChapterUseCase(subject.id, "Limits") as ChapterActionResult.Success).chapter
    }

    @After fun stop() = standIn.close()

    /** Runs the main looper (where the view model works) until [done], for up to five seconds. */
    private fun waitUntil(done: () -> Boolean) {
        // The condition is checked before each idle, so one that already holds returns without
        // idling; once five seconds of wall time pass, check throws with the message Timed out.
        val end = System.currentTimeMillis() + 5_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            // Runs what is queued on the main looper, then sleeps briefly so work finishing on
            // other threads can post its results before the next check.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * The id doubles as the title; updatedAt decides which conversation counts as the most recent
     * when no id is given, and the call returns the stored conversation.
     */
    private fun conversation(id: String, updatedAt: Long) = runBlocking {
        c.aiConversationRepository.createConversation(AiConversation(id, id, null, null, 0L, updatedAt))
    }

    /**
     * Every argument defaults to null, so open() takes the path with no ids; the collaborators
     * come straight from the container.
     */
    private fun open(conversationId: String? = null, chapterId: String? = null, subjectId: String? = null) =
        AiAssistantViewModel(
            conversationId, chapterId, subjectId, c.getConversationUseCase, c.createConversationUseCase,
            c.deleteConversationUseCase, c.getStudyContextUseCase, c.saveAiConfigUseCase, c.aiConversationRepository,
            c.aiMessageRepository, c.noteRepository, c.preferencesDataSource.aiConfig, c.aiChatClient,
        ).also { vm -> waitUntil { vm.uiState.value.run { currentConversation != null && !isLoading } } }

    /**
     * Counts stored conversations in the first emission of the observed list.
     */
    private fun count() = runBlocking { c.aiConversationRepository.observeConversations().first().size }

    /**
     * An id that exists is used even though a chapter and a subject are given and another
     * conversation is newer.
     */
    @Test fun aKnownConversationWinsOverChapterAndSubject() {
        val known = conversation("known", updatedAt = 1)
        conversation("recent", updatedAt = 2)
        assertEquals(known, open("known", chapter.id, subject.id).uiState.value.currentConversation)
    }

    /**
     * When the id matches nothing, the chapter decides: a new conversation titled subject •
     * chapter, with the chapter loaded as study context.
     */
    @Test fun anUnknownIdFallsThroughToANewChapterConversationWithItsContext() {
        val state = open("missing", chapter.id, subject.id).uiState.value
        assertEquals("Math • Limits", state.currentConversation?.title)
        assertEquals("Limits", state.studyContext?.chapterName)
    }

    /**
     * With only a subject a new conversation is created instead of reopening the recent one, so
     * the store then holds two.
     */
    @Test fun aSubjectAloneGetsANewSubjectConversation() {
        conversation("recent", updatedAt = 2)
        assertEquals("Math Study", open(subjectId = subject.id).uiState.value.currentConversation?.title)
        assertEquals(2, count())
    }

    @Test fun withoutIdsTheMostRecentConversationReopens() {
        conversation("older", updatedAt = 1)
        conversation("newest", updatedAt = 5)
        // The list is read only after it has loaded: nothing new is created.
        assertEquals("newest", open().uiState.value.currentConversation?.id)
        assertEquals(2, count())
    }

    /**
     * No ids and an empty store give a freshly created conversation with the default title.
     */
    @Test fun withoutIdsOrConversationsANewOneStarts() {
        assertEquals("New Conversation", open().uiState.value.currentConversation?.title)
    }

    @Test fun theRequestCarriesTheOwnPromptAndTheContextUntilCleared() {
        runBlocking {
            c.saveAiConfigUseCase(AiConfig("", standIn.baseUrl, "tutor-1", "Be brief.", emptyList(), emptyList()))
        }
        val vm = open(chapterId = chapter.id)
        fun ask(text: String): String {
            // Waits until the saved config has reached the state and no earlier reply is still
            // being generated, so each question starts from a settled state.
            waitUntil { vm.uiState.value.aiConfig?.model == "tutor-1" && !vm.uiState.value.isGenerating }
            vm.triggerQuickStudyAction(text)
            waitUntil { vm.uiState.value.messages.any { it.content.startsWith("You asked: $text\n") } }
            return standIn.requests.last().body.getJSONArray("messages").getJSONObject(0).getString("content")
        }
        val system = ask("Limits?")
        assertTrue(system.startsWith("Be brief."))
        // The context part names the chapter and its progress, which is 0% for a chapter just
        // added.
        assertTrue("studying the chapter \"Limits\" (0% done)" in system)
        vm.clearContext()
        // After clearContext the chapter name no longer appears in the system message.
        assertFalse("Limits\"" in ask("Again?"))
        // A blank key sends no Authorization header; the earlier turns go along.
        assertEquals(null, standIn.requests.last().authorization)
        // Four messages: the system message, the first question and its reply, and the new
        // question.
        assertEquals(4, standIn.requests.last().body.getJSONArray("messages").length())
    }

    /**
     * Walks one config through three saves: a real key with a new model, a blank key with another
     * model, then a blank URL.
     */
    @Test fun savingAddsTheKeyAndModelInUseButNoBlankKeyAndRefusesABlankUrl() {
        val vm = open()
        waitUntil { vm.uiState.value.aiConfig != null }
        val config = vm.uiState.value.aiConfig!!
        vm.saveAiConfig(config.copy(apiKey = "sk-1", model = "m-1"))
        waitUntil { vm.uiState.value.aiConfig?.model == "m-1" }
        vm.saveAiConfig(vm.uiState.value.aiConfig!!.copy(apiKey = " ", model = "m-2"))
        waitUntil { vm.uiState.value.aiConfig?.model == "m-2" }
        val saved = vm.uiState.value.aiConfig!!
        // The blank key is stored as empty and not added to the saved keys, while the first key
        // was kept under the name Key 1.
        assertEquals("" to listOf("Key 1" to "sk-1"), saved.apiKey to saved.savedKeys.map { it.name to it.key })
        // Each model saved is appended to savedModels in the order of saving.
        assertEquals(listOf("m-1", "m-2"), saved.savedModels)
        vm.saveAiConfig(saved.copy(baseUrl = " "))
        // The notice is read straight after the call with no waiting, so the refusal has to be set
        // synchronously.
        assertEquals("Enter a base URL and a model", vm.uiState.value.notice)
    }
}
