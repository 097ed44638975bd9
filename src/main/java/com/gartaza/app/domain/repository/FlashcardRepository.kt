package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.FlashcardDao
import com.gartaza.app.core.database.entity.FlashcardEntity
import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.FlashcardDifficulty
import com.gartaza.app.domain.model.FlashcardRating
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.concurrent.TimeUnit

/** Flashcards and their review schedule. */
class FlashcardRepository(private val flashcardDao: FlashcardDao) {

    /** Inserts the card, or replaces the stored card with its id. */
    suspend fun saveFlashcard(card: Flashcard) = saveFlashcards(listOf(card))

    suspend fun saveFlashcards(cards: List<Flashcard>) = flashcardDao.upsertAll(cards.map { it.toEntity() })

    suspend fun deleteFlashcard(id: String) = flashcardDao.deleteById(id)

    /**
     * Reschedules the card by [rating]: AGAIN makes it due now with no interval, HARD repeats the
     * last interval (at least 1 day), GOOD doubles it (at least 1 day), EASY triples it (at least
     * 4 days). Returns the stored card; throws IllegalArgumentException for an unknown id.
     */
    suspend fun recordReview(cardId: String, rating: FlashcardRating): Flashcard {
        val card = requireNotNull(flashcardDao.getById(cardId)) { "No flashcard with id $cardId" }
        val interval = when (rating) {
            FlashcardRating.AGAIN -> 0
            FlashcardRating.HARD -> maxOf(1, card.intervalDays)
            FlashcardRating.GOOD -> maxOf(1, card.intervalDays * 2)
            FlashcardRating.EASY -> maxOf(4, card.intervalDays * 3)
        }
        val reviewed = card.copy(
            intervalDays = interval,
            nextReviewAt = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(interval.toLong()),
        )
        flashcardDao.upsertAll(listOf(reviewed))
        return reviewed.toModel()
    }

    /** Cards due at [now] (epoch ms), longest overdue first. */
    fun observeDueFlashcards(now: Long): Flow<List<Flashcard>> =
        flashcardDao.observeDue(now).map { list -> list.map { it.toModel() } }

    /** The chapter's cards, or every card when [chapterId] is null; due first. */
    fun observeDeck(chapterId: String?): Flow<List<Flashcard>> =
        flashcardDao.observeDeck(chapterId).map { list -> list.map { it.toModel() } }
}

private fun FlashcardEntity.toModel() = Flashcard(
    id, question, answer, subjectId, chapterId, FlashcardDifficulty.valueOf(difficulty), intervalDays, nextReviewAt,
)

private fun Flashcard.toEntity() = FlashcardEntity(
    id, question, answer, subjectId, chapterId, difficulty.name, intervalDays, nextReviewAt,
)
