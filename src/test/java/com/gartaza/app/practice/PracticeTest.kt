/*
 * These UI tests drive the Practice & Revision hub for the seeded Cells chapter with the Compose
 * test rule. They check on-screen text, then read repository flows under runBlocking to confirm
 * what was stored. The small helpers layer on each other: waitFor polls for up to five seconds,
 * tap waits and then clicks, and tapInList first scrolls a lazy list until the row is composed.
 * Each test seeds its data inside launchReturningUser before any screen reads it.
 */
package com.gartaza.app.practice

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.createAppComposeRule
import com.gartaza.app.domain.model.ActiveQuizState
import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.FlashcardDifficulty
import com.gartaza.app.domain.model.QuizQuestion
import com.gartaza.app.launchReturningUser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PracticeTest {
    @get:Rule
    val rule = createAppComposeRule()

    private fun node(text: String) = rule.onNodeWithText(text)
    /**
     * Scrolls before clicking so rows below the fold can still be tapped. It does not wait, so the
     * text must already be on screen.
     */
    private fun click(text: String) = node(text).performScrollTo().performClick()
    /**
     * Counting nodes never throws on zero or several matches, unlike the single-node finders.
     */
    private fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * waitUntil fails the test with a timeout if the text has not appeared after 5000 ms.
     */
    private fun waitFor(text: String) = rule.waitUntil(5_000) { shows(text) }
    /**
     * node() needs exactly one match, so text that appears twice makes the click fail.
     */
    private fun tap(text: String) = waitFor(text).let { node(text).performClick() }

    /** Scrolls the screen's list to the first row showing [text], once it has loaded, and taps it. */
    private fun tapInList(text: String): SemanticsNodeInteraction {
        // performScrollToNode throws while the list or the row is not loaded yet. runCatching
        // turns that into false, so waitUntil keeps retrying instead of failing.
        rule.waitUntil(5_000) { runCatching { rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text)) }.isSuccess }
        // Takes the first match, because the same text may show in more than one place.
        return rule.onAllNodesWithText(text)[0].performClick()
    }

    @Test
    fun hubRoutesWeakTopicsAndOpensNotesCardImportQuizzesAudioWalkAndMistakeBank() {
        openCellsHub()
        // Three mistakes on Membranes call for revision: its card opens the Notes tab.
        tapInList("Membranes")
        // Opening the note brings up its editor. The Save note icon is the sign that the editor
        // has loaded.
        tapInList("Cell notes")
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("Save note").fetchSemanticsNodes().isNotEmpty() }
        node("Cell notes").assertExists()
        Espresso.pressBack()
        // New note opens an empty editor whose Title field is waited for.
        tapInList("New note")
        waitFor("Title")
        Espresso.pressBack()
        waitFor("Notes")
        tap("Flashcards")
        tapInList("Import cards")
        // The field is found by its placeholder. Of the three lines, one uses "::", one uses a
        // tab, and one has no separator and is skipped, which gives the count of 2 below.
        node("What is H2O? :: Water").performTextInput("H2O :: Water\nNaCl\tSalt\nno separator")
        // The chosen difficulty applies to every imported card, as the assertion on HARD for both
        // shows.
        tap("Hard")
        tap("Import")
        waitFor("Successfully imported 2 flashcard(s)!")
        val imported = runBlocking { appContainer.flashcardRepository.observeDeck(null).first().filter { it.question in setOf("H2O", "NaCl") } }
        assertEquals(listOf(FlashcardDifficulty.HARD, FlashcardDifficulty.HARD), imported.map { it.difficulty })
        tap("OK")
        // Importing again without typing anything reports zero cards.
        tapInList("Import cards")
        tap("Import")
        waitFor("Successfully imported 0 flashcard(s)!")
        tap("OK")
        tap("Quizzes")
        // Cytoskeleton has no bank questions, so its quiz shows the empty message.
        tapInList("Cytoskeleton")
        waitFor("No questions in the bank for this yet")
        rule.onNodeWithContentDescription("Feynman audio walk").performClick()
        waitFor("Feynman Audio Walk")
        Espresso.pressBack()
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("Mistake bank").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Mistake bank").performClick()
        // The orphan mistake stays listed even though its subject is gone.
        waitFor("Orphan question")
    }

    @Test
    fun dueCardsFromTodayAreFlippedRatedAndDeleted() {
        launchReturningUser {
            seedCellsChapter()
            // nextReviewAt of Long.MAX_VALUE keeps this card from ever being due, so the session
            // holds only the two seeded cards, while the deck holds three.
            flashcardRepository.saveFlashcard(Flashcard(question = "Later", answer = "-", subjectId = "s", chapterId = null, difficulty = FlashcardDifficulty.EASY, nextReviewAt = Long.MAX_VALUE))
        }
        tapInList("Due flashcards")
        waitFor("Card 1 of 2")
        click("Show answer")
        waitFor("Energy currency")
        click("Good")
        waitFor("Card 2 of 2")
        // Tapping the card's question flips it just as Show answer does.
        click("What is a cell wall?")
        click("Again")
        // A card rated Again comes back at the end of the session.
        waitFor("Card 3 of 3")
        // This deletes the re-queued cell-wall card, leaving ATP and Later in the deck.
        rule.onNodeWithContentDescription("Delete card").performClick()
        // Two ratings were given (Good and Again); the deletion is not counted as a review.
        waitFor("Session complete: 2 card(s) reviewed.")
        // The deck falls from three cards to two once the deletion is stored; polling covers the
        // write landing after the UI updates.
        rule.waitUntil(5_000) { runBlocking { appContainer.flashcardRepository.observeDeck(null).first().size == 2 } }
        val rated = runBlocking { appContainer.flashcardRepository.observeDeck(null).first().first() }
        // The Good rating left the ATP card with an interval of one day.
        assertEquals("What is ATP?" to 1, rated.question to rated.intervalDays)
    }

    @Test
    fun mistakesAreResolvedOrTurnedIntoHardCards() {
        openCellsHub()
        tap("Mistakes")
        tapInList("Open mistake bank")
        waitFor("Orphan question")
        // Newest first: the orphan (its subject is gone), the powerhouse, then three membrane ones.
        rule.onAllNodesWithText("Make flashcard")[0].performClick()
        waitFor("No flashcard made: its subject no longer exists")
        tap("OK")
        // Index 1 is the powerhouse mistake, which does have a live subject.
        rule.onAllNodesWithText("Make flashcard")[1].performClick()
        waitFor("Added to your flashcards as a hard card")
        // A mistake turned into a card leaves the list.
        rule.waitUntil(5_000) { !shows("Powerhouse of the cell?") }
        val card = runBlocking { appContainer.flashcardRepository.observeDeck(null).first().single { it.question == "Powerhouse of the cell?" } }
        // The card's answer is the correct answer, then a blank line, then the explanation with an
        // "Explanation: " prefix.
        assertEquals("Mitochondria\n\nExplanation: It makes ATP" to FlashcardDifficulty.HARD, card.answer to card.difficulty)
        tap("OK")
        // With the powerhouse gone, index 1 is the first of the three membrane mistakes. Resolving
        // it leaves two unresolved.
        rule.onAllNodesWithText("Resolve")[1].performClick()
        rule.waitUntil(5_000) {
            runBlocking { appContainer.mistakeRepository.observeUnresolvedMistakes().first().count { it.question == "Name the membrane model" } == 2 }
        }
    }

    @Test
    fun quizIsAnsweredFlaggedLeftResumedAndScoredInBothModes() {
        openCellsHub()
        tapInList("Organelles")
        waitFor("Question 1 of 3")
        // Right by option letter; wrong by picking an option; the third stays blank.
        node("Your answer or option letter").performTextInput("b")
        click("Next")
        waitFor("Where are proteins made?")
        // q2's answer is Ribosome, so picking Nucleus is scored wrong.
        click("A) Nucleus")
        click("Flag")
        waitFor("Unflag")
        // Going back leaves the quiz unsubmitted. Reopening the topic resumes it at question 2
        // with its answer and flag.
        Espresso.pressBack()
        tapInList("Organelles")
        waitFor("Where are proteins made?")
        assertEquals(1, rule.onAllNodesWithText("Nucleus").fetchSemanticsNodes().size)
        node("Unflag").assertExists()
        // Switching to mock mode shows a 60-minute countdown, and switching back shows no limit.
        rule.onNodeWithContentDescription("Quiz mode").performClick()
        tap("Mock Mode: 60 mins")
        waitFor("Mock exam · 60:00 left")
        rule.onNodeWithContentDescription("Quiz mode").performClick()
        tap("Untimed Practice")
        waitFor("No time limit")
        // The palette jumps straight to question 3 by its number.
        rule.onNodeWithContentDescription("Question palette").performClick()
        node("3").performClick()
        waitFor("What holds the DNA?")
        click("Submit quiz")
        // One right out of three gives 33%.
        waitFor("Score: 1 / 3 (33%)")
        node("1 left unanswered").assertExists()
        // The wrong answer and the blank one both go to the mistake bank.
        node("2 question(s) added to your mistake bank").assertExists()
        click("Open mistake bank")
        waitFor("Mistake Bank")
        rule.waitUntil(5_000) { shows("What holds the DNA?") }
        // The submitted quiz is no longer resumed: its saved progress is gone.
        rule.waitUntil(5_000) {
            runBlocking {
                // single() works because Cells is the only chapter seeded.
                val topic = appContainer.topicRepository.getTopicsForChapterOnce(appContainer.chapterRepository.observeAllChapters().first().single().id).first { it.name == "Organelles" }
                appContainer.quizRepository.findUnfinishedQuizId(topic.chapterId, topic.id) == null
            }
        }
    }

    @Test
    fun anExpiredMockQuizSubmitsItselfWhenResumed() {
        openCellsHub { chapterId ->
            val topic = topicRepository.getTopicsForChapterOnce(chapterId).first { it.name == "Organelles" }
            // q1 and its copy q2 make a two-question quiz with no options.
            val question = QuizQuestion("q1", "Powerhouse of the cell?", emptyList(), "Mitochondria", null)
            val quizId = quizRepository.createQuiz("Organelles", subjectRepository.getAllSubjectsOnce().first().id, chapterId, topic.id, listOf(question, question.copy(id = "q2")))
            quizRepository.setMock(quizId, true)
            // The quiz started 61 minutes ago, one minute past the mock limit.
            val started = System.currentTimeMillis() - 61 * 60_000L
            // Only q1 is answered, in lower case. The 1 / 2 score shows it still counts as
            // correct.
            saveActiveQuizStateUseCase(ActiveQuizState(quizId, 0, mapOf("q1" to "mitochondria"), emptySet(), started))
        }
        tapInList("Organelles")
        // Opening the expired quiz submits it: 1 of 2 gives 50%.
        waitFor("Score: 1 / 2 (50%)")
    }

    /** Today → drawer → Subjects → Biology → Cells → Practice & Revision; [seed] adds to the data first. */
    private fun openCellsHub(seed: suspend GartaZaAppContainer.(String) -> Unit = {}) {
        // The Cells chapter id is passed to seed, so any extra rows are written after the base
        // fixture, in the same launch.
        launchReturningUser { seedCellsChapter().id.also { seed(it) } }
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("Open menu").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Open menu").performClick()
        // Several nodes may read Subjects; isSelectable narrows the match to the drawer item.
        rule.onNode(hasText("Subjects") and isSelectable()).performClick()
        tapInList("Biology")
        tapInList("Cells")
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("Chapter options").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Chapter options").performClick()
        tap("Practice & Revision")
        // The Feynman audio walk icon marks the hub as loaded.
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("Feynman audio walk").fetchSemanticsNodes().isNotEmpty() }
    }
}
