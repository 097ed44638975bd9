/*
 * Checks the practice rules without UI: splitting pasted flashcard text, ranking weak topics by
 * mistakes made on bank questions, and storing quizzes together with their resume state. The quiz
 * test creates a quiz, saves progress through the use case and clears it, in that order, querying
 * findUnfinishedQuizId between steps. Everything runs on the shared container, whose database is
 * closed after each test.
 */
package com.gartaza.app.practice

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.appContainer
import com.gartaza.app.core.database.entity.QuestionBankEntity
import com.gartaza.app.core.database.entity.TopicEntity
import com.gartaza.app.core.util.ParsedCard
import com.gartaza.app.core.util.parseFlashcards
import com.gartaza.app.domain.model.ActiveQuizState
import com.gartaza.app.domain.model.Mistake
import com.gartaza.app.domain.model.QuizQuestion
import com.gartaza.app.domain.model.WeakTopicAction
import com.gartaza.app.features.practice.viewmodel.weakTopicsOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PracticeRulesTest {
    @After
    fun closeDatabase() = appContainer.database.close()

    @Test
    fun pastedCardsSplitAtTabOrDoubleColonAndSkipIncompleteLines() {
        // Worked case: a tab splits H2O from Water, and the spaces around NaCl and Salt are
        // trimmed. "no separator" has no split and " :: no question" has a blank question, so both
        // are skipped. "Ratio :: a::b" splits at the first "::", so the answer keeps "a::b".
        val text = "H2O\tWater\n  NaCl :: Salt \nno separator\n :: no question\nRatio :: a::b\n"
        assertEquals(
            listOf(ParsedCard("H2O", "Water"), ParsedCard("NaCl", "Salt"), ParsedCard("Ratio", "a::b")),
            parseFlashcards(text),
        )
        // Empty input gives no cards.
        assertEquals(emptyList<ParsedCard>(), parseFlashcards(""))
    }

    @Test
    fun weakTopicsCountMistakesThroughBankQuestionsAndEscalate() {
        // Each topic's id is its word, its chapter is c, and its shown name is the word in upper
        // case.
        val topics = listOf("once", "twice", "thrice", "clean").map { TopicEntity(it, "c", it.uppercase()) }
        // Each topic gets one bank question, whose text is "Q " plus its id; "loose" has no topic.
        val questions = topics.map { bankQuestion(it.id, topicId = it.id) } + bankQuestion("loose", topicId = null)
        fun mistakes(question: String, n: Int) = List(n) { Mistake(question = question, correctAnswer = "x", explanation = null, subjectId = "s", chapterId = "c") }
        // Mistakes reach topics by matching question text to bank questions. The five on "Q loose"
        // therefore belong to no topic, and "clean" has no mistakes, so neither is ranked.
        val weak = weakTopicsOf(topics, questions, mistakes("Q once", 1) + mistakes("Q twice", 2) + mistakes("Q thrice", 4) + mistakes("Q loose", 5))
        // Ranked by count, highest first: 4 mistakes gives REVISE, 2 gives FLASHCARDS and 1 gives
        // PRACTICE_QUIZ.
        assertEquals(
            listOf("THRICE" to WeakTopicAction.REVISE, "TWICE" to WeakTopicAction.FLASHCARDS, "ONCE" to WeakTopicAction.PRACTICE_QUIZ),
            weak.map { it.topic to it.recommendedAction },
        )
        assertEquals(listOf(4, 2, 1), weak.map { it.mistakeCount })
    }

    @Test
    fun storedQuizzesReadBackAndCountAsUnfinishedUntilCleared() = runBlocking {
        val repository = appContainer.quizRepository
        val questions = listOf(
            QuizQuestion("q1", "Powerhouse?", listOf("Nucleus", "Mitochondria"), "B", explanation = null),
            QuizQuestion("q2", "Model?", emptyList(), "Fluid mosaic", explanation = "Lipids move"),
        )
        val id = repository.createQuiz("Cells", "s", "c", "t", questions)
        // Options, correct answers and explanations read back equal, including an empty option
        // list and a null explanation.
        assertEquals(questions, repository.getQuiz(id)!!.questions)
        // An unknown id gives null instead of throwing.
        assertNull(repository.getQuiz("missing"))
        // Only a quiz with saved progress is resumed, and only for its own chapter and topic.
        assertNull(repository.findUnfinishedQuizId("c", "t"))
        // Saving an active state for the quiz marks it as unfinished.
        appContainer.saveActiveQuizStateUseCase(ActiveQuizState(id, 1, mapOf("q1" to "B"), emptySet(), 5L))
        assertEquals(id, repository.findUnfinishedQuizId("c", "t"))
        // A quiz made for topic t does not match a query with no topic.
        assertNull(repository.findUnfinishedQuizId("c", null))
        repository.clearActiveState(id)
        // After clearActiveState the quiz no longer counts as unfinished.
        assertNull(repository.findUnfinishedQuizId("c", "t"))
    }

    /**
     * Only the id and topic vary; the question text "Q " plus the id is what the mistakes match.
     */
    private fun bankQuestion(id: String, topicId: String?) =
        QuestionBankEntity(id, "s", "c", topicId, "Q $id", "SHORT", null, null, null, null, "x", null, 2)
}
