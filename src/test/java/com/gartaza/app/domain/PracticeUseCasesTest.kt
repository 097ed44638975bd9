/*
 * Exercises flashcard review scheduling, mistake conversion, quiz state storage, answer matching
 * and recall summaries through the app container. Cards are seeded with saveBatch and due lists
 * are read from the first flow emission, so each review shows up in the next read.
 * checkQuizAnswersMatch is called as a plain function that needs no database.
 */
package com.gartaza.app.domain

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartaza.app.GartaZaApplication
import com.gartaza.app.core.database.entity.RecallItemEntity
import com.gartaza.app.domain.model.ActiveQuizState
import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.FlashcardDifficulty
import com.gartaza.app.domain.model.FlashcardRating
import com.gartaza.app.domain.model.Mistake
import com.gartaza.app.domain.model.RecallDashboardSummary
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.usecase.checkQuizAnswersMatch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PracticeUseCasesTest {
    private val container = ApplicationProvider.getApplicationContext<GartaZaApplication>().container

    @After
    fun closeDatabase() = container.database.close()

    @Test
    fun reviewsRescheduleCardsOutOfTheDueList() = runBlocking {
        val card = Flashcard(question = "H2O?", answer = "Water", subjectId = "s", chapterId = null, difficulty = FlashcardDifficulty.EASY)
        // The two cards share content but have distinct ids, and both are due straight after
        // saving.
        container.saveFlashcardUseCase.saveBatch(listOf(card, card.copy(id = "second")))
        assertEquals(2, container.getDueFlashcardsUseCase().first().size)

        // Intervals grow with each successful review: GOOD gives 1, a second GOOD gives 2, then
        // EASY gives 6. After that only second is still due.
        assertEquals(1, container.reviewFlashcardUseCase(card.id, FlashcardRating.GOOD).intervalDays)
        assertEquals(2, container.reviewFlashcardUseCase(card.id, FlashcardRating.GOOD).intervalDays)
        assertEquals(6, container.reviewFlashcardUseCase(card.id, FlashcardRating.EASY).intervalDays)
        assertEquals(listOf("second"), container.getDueFlashcardsUseCase().first().map { it.id })
        // AGAIN resets the interval to 0, so once second is deleted the reviewed card is the only
        // due one.
        assertEquals(0, container.reviewFlashcardUseCase(card.id, FlashcardRating.AGAIN).intervalDays)

        container.deleteFlashcardUseCase("second")
        assertEquals(listOf(card.id), container.getDueFlashcardsUseCase().first().map { it.id })
    }

    @Test
    fun mistakesConvertToHardCardsAndLeaveTheBank() = runBlocking {
        val subject = Subject(name = "Maths", isCustom = false).also { container.subjectRepository.saveSubject(it) }
        // The chapterId gone names no saved chapter, so the converted card ends up with a null
        // chapter.
        val mistake = Mistake(question = "2+2?", correctAnswer = "4", explanation = "Add", subjectId = subject.id, chapterId = "gone")
        container.mistakeRepository.saveMistake(mistake)
        // Conversion appends the explanation after a blank line, marks the card HARD and saves it,
        // so it appears as due.
        val card = container.convertMistakeToFlashcardUseCase(mistake)!!
        assertEquals("4\n\nExplanation: Add", card.answer)
        assertEquals(FlashcardDifficulty.HARD, card.difficulty)
        assertNull(card.chapterId)
        assertEquals(listOf(card), container.getDueFlashcardsUseCase().first())
        // A mistake whose subject does not exist converts to null.
        assertNull(container.convertMistakeToFlashcardUseCase(mistake.copy(subjectId = "orphan")))

        val other = mistake.copy(id = "other")
        container.mistakeRepository.saveMistake(other)
        // Only other is listed as unresolved, so the converted mistake has already left the bank.
        // Resolving other empties the list.
        assertEquals(listOf("other"), container.mistakeRepository.observeUnresolvedMistakes().first().map { it.id })
        container.resolveMistakeUseCase(other.id)
        assertEquals(emptyList<Any>(), container.mistakeRepository.observeUnresolvedMistakes().first())
    }

    @Test
    fun quizStateIsSavedAndReadBack() = runBlocking {
        val state = ActiveQuizState("quiz", 2, mapOf("q1" to "A", "q2" to "Paris"), setOf("q2"), 10L)
        // Saving twice under the same quiz id keeps one state, and the repository returns the
        // later one with index 3.
        container.saveActiveQuizStateUseCase(state)
        container.saveActiveQuizStateUseCase(state.copy(currentIndex = 3))
        assertEquals(state.copy(currentIndex = 3), container.quizRepository.getActiveState("quiz"))
    }

    @Test
    fun answersMatchByTextAlternativesArticlesAndOptionLetters() {
        // Matching ignores case, surrounding spaces and a trailing period, accepts any
        // slash-separated alternative, and drops a leading article. An option letter such as (B),
        // B) or option c maps onto the options list. A letter naming a different option, an A OR B
        // answer and blank input all fail.
        val options = listOf("Nucleus", "Mitochondria", "Ribosome")
        assertTrue(checkQuizAnswersMatch(" mitochondria. ", "Mitochondria"))
        assertTrue(checkQuizAnswersMatch("Mito", "Mitochondria/Mito"))
        assertTrue(checkQuizAnswersMatch("cell", "The cell"))
        assertTrue(checkQuizAnswersMatch("Mitochondria", "(B)", options))
        assertTrue(checkQuizAnswersMatch("Mitochondria", "B) Mitochondria"))
        assertTrue(checkQuizAnswersMatch("option c", "Ribosome", options))
        assertFalse(checkQuizAnswersMatch("Nucleus", "B", options))
        assertFalse(checkQuizAnswersMatch("A", "A OR B"))
        assertFalse(checkQuizAnswersMatch("  ", ""))
    }

    @Test
    fun recallSummaryCountsDueWeakAndMasteredItems() = runBlocking {
        // Builds a recall row positionally; only the id, the state string and the final
        // next-review time vary. Rows at 0 count as due, and the row at Long.MAX_VALUE does not.
        fun item(id: String, state: String, next: Long) = RecallItemEntity(
            id, "c", "s", "SHORT", "Prompt", "Answer", "", "[]", state, null, null, 0, 0, 0, 0, 0f, 1, next,
        )
        val dao = container.database.recallDao()
        dao.insertAll(listOf(item("a", "WEAK", 0L), item("b", "MASTERED", Long.MAX_VALUE), item("c", "LEARNING", 0L)))
        // The due count covers the two rows at time 0 whatever their state, while the weak and
        // mastered counts come from the state strings.
        assertEquals(RecallDashboardSummary(dueCount = 2, weakCount = 1, masteredCount = 1, totalCount = 3),
            container.getRecallDashboardUseCase.observeSummary().first())
    }
}
