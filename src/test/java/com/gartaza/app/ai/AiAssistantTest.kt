package com.gartaza.app.ai

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.domain.model.AiConfig
import com.gartaza.app.domain.model.AiConversation
import com.gartaza.app.domain.model.AiMessage
import com.gartaza.app.domain.model.AiTutorMode
import com.gartaza.app.domain.model.Note
import com.gartaza.app.domain.model.QuickAction
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.usecase.ChapterActionResult
import com.gartaza.app.launchReturningUser
import com.gartaza.stubs.AiChatStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Scrolls Today until a node with [text] is on screen, waiting for it to load. */
internal fun ComposeTestRule.scrollTodayTo(text: String) = waitUntil(10_000) {
    // performScrollToNode throws while the target is not yet in the list; runCatching turns that
    // into false, so waitUntil keeps polling until Today has loaded it.
    runCatching { onNode(hasScrollAction()).performScrollToNode(hasText(text)) }.isSuccess
}

/**
 * Waits for [done], letting the main looper (where view models work) run between checks: a
 * condition that reads no UI does not do that by itself.
 */
internal fun ComposeTestRule.waitUntilIdleAnd(done: () -> Boolean) = waitUntil(10_000) {
    waitForIdle()
    done()
}

/** The assistant as a user drives it from Today, with the base URL set to the chat stand-in. */
@RunWith(AndroidJUnit4::class)
class AiAssistantTest {
    @get:Rule val rule = createAppComposeRule()
    /**
     * A var because some tests close it and start one with other options before launching the app;
     * stop closes whichever one is current.
     */
    private var standIn = AiChatStandIn()

    @After fun stop() = standIn.close()

    /**
     * The config is stored before the activity starts, then seed runs, both inside the
     * returning-user launch, so the assistant reads them when it first opens.
     */
    private fun start(apiKey: String = "", seed: suspend GartaZaAppContainer.() -> Unit = {}) {
        launchReturningUser {
            saveAiConfigUseCase(AiConfig(apiKey, standIn.baseUrl, "gpt-4o-mini", null, emptyList(), emptyList()))
            seed()
        }
        openFromToday()
    }

    /**
     * Today shows the entry only once scrolled to it; the input's hint marks the assistant screen
     * as shown.
     */
    private fun openFromToday() {
        rule.scrollTodayTo("AI Assistant")
        rule.onNodeWithText("AI Assistant").performClick()
        waitFor("Ask anything about your studies...")
    }

    /**
     * substring = true matches text inside a longer message, such as a reply that begins with the
     * echoed question.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Waits until no reply is streaming (the input bar offers Send again). */
    private fun awaitReplyDone() = rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Send message").fetchSemanticsNodes().isNotEmpty() }

    /**
     * Returns only after the echo is shown and the reply has finished, so the next send starts
     * from an idle input bar.
     */
    private fun send(text: String) {
        rule.onNode(hasSetTextAction()).performTextInput(text)
        rule.onNodeWithContentDescription("Send message").performClick()
        waitFor("You asked: $text")
        awaitReplyDone()
    }

    /**
     * The content of the last message in the latest request, which is the user's newest question.
     */
    private fun lastUserText() = standIn.requests.last().body.getJSONArray("messages").let { it.getJSONObject(it.length() - 1).getString("content") }

    /**
     * Reads the messages of the first conversation in the observed list; the tests that call it
     * have a single conversation by then.
     */
    private fun messages() = runBlocking {
        val conversation = appContainer.aiConversationRepository.observeConversations().first().first().conversation
        appContainer.aiMessageRepository.observeMessages(conversation.id).first()
    }

    @Test fun repliesStreamInAndAreKeptAfterReopening() {
        start()
        send("What is a limit?")
        send("And a derivative?")
        // The whole chat so far goes with the second question.
        assertEquals(4, standIn.requests.last().body.getJSONArray("messages").length())
        // Leaving and reopening from Today has to pick up the same conversation, not start
        // another, since only one title is stored below.
        rule.onNodeWithContentDescription("Back").performClick()
        openFromToday()
        waitFor("You asked: And a derivative?")
        // The same conversation reopened, named by its first question.
        assertEquals(listOf("What is a limit?"), runBlocking {
            appContainer.aiConversationRepository.observeConversations().first().map { it.conversation.title }
        })
        // Both questions and both replies were saved, in order.
        assertEquals(listOf("user", "assistant", "user", "assistant"), messages().map { it.role })
    }

    @Test fun stopKeepsThePartialReplyAndRegenerateReplacesIt() {
        standIn.close()
        standIn = AiChatStandIn(chunkDelayMillis = 400)
        start()
        rule.onNode(hasSetTextAction()).performTextInput("Tell me about the French Revolution")
        rule.onNodeWithContentDescription("Send message").performClick()
        waitFor("You asked:")
        rule.onNodeWithContentDescription("Stop generation").performClick()
        awaitReplyDone()
        val stopped = messages().last()
        assertTrue(stopped.content.startsWith("You asked:") && !stopped.content.endsWith("characters)"))

        rule.onNodeWithContentDescription("Regenerate reply").performClick()
        // Waits on the database: the regenerated reply is complete once it ends with
        // "characters)".
        rule.waitUntilIdleAnd { messages().last().content.endsWith("characters)") }
        // Regenerating replaces the stopped reply in place: the same message id, and still two
        // messages rather than three.
        assertEquals(listOf(stopped.id, 2), listOf(messages().last().id, messages().size))
        // The retry sends the system message and the one question, without the discarded reply.
        assertEquals(2, standIn.requests.last().body.getJSONArray("messages").length())
    }

    @Test fun aReplyBecomesANoteOrFlashcardsAndQuickActionsSendTheirPrompt() {
        start()
        send("Photosynthesis")
        rule.onNodeWithContentDescription("Save reply as note").performClick()
        // The note takes the reply's first line as its title; the test waits for it in the
        // database and then for the on-screen confirmation.
        rule.waitUntilIdleAnd { runBlocking { appContainer.database.noteDao().getNoteByTitleOnce("You asked: Photosynthesis") != null } }
        waitFor("Saved to notes: You asked: Photosynthesis")

        rule.onNodeWithContentDescription("Make flashcards from reply").performClick()
        // The flashcards prompt is confirmed in a second step, and the request then carries that
        // prompt followed by the reply it refers to.
        rule.onNodeWithText("Make flashcards").performClick()
        waitFor("You asked: Turn this into five flashcards")
        assertTrue(lastUserText().startsWith("Turn this into five flashcards") && "You asked: Photosynthesis" in lastUserText())

        // The flashcards reply has to finish first, or the quick action would start while a reply
        // is still streaming.
        awaitReplyDone()
        rule.onNodeWithText(QuickAction.QUIZ_ME.label).performScrollTo().performClick()
        // Three requests: the first question, the flashcards prompt and the quiz prompt, whose
        // last message is exactly that action's prompt.
        rule.waitUntilIdleAnd { standIn.requests.size == 3 }
        assertEquals(QuickAction.QUIZ_ME.prompt, lastUserText())
    }

    @Test fun historyPicksAndDeletesConversations() {
        // Seeds two conversations, each titled by its id and holding one user message; the one
        // with the later time opens first.
        start {
            for ((id, time) in listOf("Older chat" to 1L, "Newer chat" to 2L)) {
                aiConversationRepository.createConversation(AiConversation(id, id, null, null, time, time))
                aiMessageRepository.saveMessage(AiMessage("m-$id", id, "user", "Question in $id", time))
            }
        }
        waitFor("Question in Newer chat")
        rule.onNodeWithContentDescription("Conversation history").performClick()
        rule.onNodeWithText("Older chat").performClick()
        waitFor("Question in Older chat")

        rule.onNodeWithContentDescription("Conversation history").performClick()
        // Deleting the conversation on screen switches to the remaining one and removes it from
        // storage.
        rule.onNodeWithContentDescription("Delete Older chat").performClick()
        waitFor("Question in Newer chat")
        assertEquals(null, runBlocking { appContainer.getConversationUseCase.getOnce("Older chat") })
    }

    @Test fun askingFromAChapterStartsAConversationWithItsContextWhichCanBeFoldedUsedAndCleared() {
        launchReturningUser {
            saveAiConfigUseCase(AiConfig("", standIn.baseUrl, "gpt-4o-mini", null, emptyList(), emptyList()))
            val subject = Subject(name = "Math", isCustom = false).also { subjectRepository.saveSubject(it) }
            val chapter = (addChapterUseCase(subject.id, "Limits") as ChapterActionResult.Success).chapter
            // Recording the chapter as opened makes Today offer it under Continue where you left
            // off.
            chapterRepository.recordChapterOpened(chapter.id)
            // A subject note with no chapter still reaches the chapter's context, as the check on
            // the system message below shows.
            noteRepository.saveNote(Note(title = "Limits sheet", content = "A limit is approached", subjectId = subject.id, chapterId = null))
        }
        rule.scrollTodayTo("Continue where you left off")
        rule.onNodeWithText("Continue where you left off").performClick()
        rule.onNodeWithContentDescription("Chapter options").performClick()
        rule.onNodeWithText("Ask AI Assistant").performClick()
        // The banner shows the chapter's progress; Hide and Show fold it without clearing it,
        // since its quick action is still there afterwards.
        waitFor("0% of the chapter done")
        rule.onNodeWithText("Hide").performClick()
        rule.onNodeWithText("Show").performClick()
        rule.onNodeWithText("Quick study round").performClick()
        // The conversation is titled by the chapter's subject and the chapter.
        waitFor("You asked: Give me a five-minute study round on Math • Limits")
        awaitReplyDone()
        val system = standIn.requests.last().body.getJSONArray("messages").getJSONObject(0).getString("content")
        // The system message names the subject and chapter and includes the subject note under a
        // "### Note:" heading.
        assertTrue(system, "studying Math, chapter \"Limits\"" in system && "### Note: Limits sheet\nA limit is approached" in system)

        // The banner's title opens the chapter; back returns to this conversation.
        rule.onNode(hasText("Math • Limits") and hasClickAction() and !hasText("GartaZa Assistant")).performClick()
        rule.onNodeWithContentDescription("Chapter options").assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Clear").performClick()
        // Clearing the context removes the chapter's quick action with it.
        rule.onNodeWithText("Quick study round").assertDoesNotExist()
    }

    @Test fun settingsFixAFailedRequestAndTutorModeAndDifficultyShapeTheRetry() {
        standIn.close()
        standIn = AiChatStandIn(requiredKey = "sk-good")
        start()
        // With no key the request goes without one, and this service refuses it.
        rule.onNode(hasSetTextAction()).performTextInput("Hi")
        rule.onNodeWithContentDescription("Send message").performClick()
        waitFor("The AI service answered 401: Incorrect API key provided")
        assertEquals(null, standIn.requests.last().authorization)

        rule.onNodeWithContentDescription("AI settings").performClick()
        rule.onNodeWithText("Socratic").performClick()
        rule.onNodeWithText("Hard").performClick()
        // The key is typed into the settings field; Show key reveals it and its description flips
        // to Hide key.
        rule.onNodeWithText("API key").performTextInput("sk-good")
        rule.onNodeWithContentDescription("Show key").performClick()
        rule.onNodeWithContentDescription("Hide key").assertExists()
        rule.onNodeWithText("Save settings").performScrollTo().performClick()
        // Waits until the stored config lists the new key, so the retry below is sent with it.
        rule.waitUntilIdleAnd {
            runBlocking { appContainer.preferencesDataSource.aiConfig.first().savedKeys.map { it.key } == listOf("sk-good") }
        }

        // Retry resends the failed question, now with the new key, tutor mode and difficulty.
        rule.onNodeWithText("Retry").performClick()
        waitFor("You asked: Hi")
        val request = standIn.requests.last()
        assertEquals("Bearer sk-good", request.authorization)
        val system = request.body.getJSONArray("messages").getJSONObject(0).getString("content")
        // The system message carries the Socratic mode's instruction and the chosen difficulty.
        assertTrue(system, AiTutorMode.SOCRATIC.instruction in system && "hard difficulty" in system)
    }
}
