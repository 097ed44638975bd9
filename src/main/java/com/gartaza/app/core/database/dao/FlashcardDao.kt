/*
 * Flashcard rows for review. upsertAll saves cards after grading or import, and observeDeck lists
 * one chapter's deck or every card. observeDue fixes now when it is called, so a card that falls
 * due later shows up only after a new call with a later time.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gartaza.app.core.database.entity.FlashcardEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FlashcardDao {
    /** Inserts or replaces the cards with the same ids. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(cards: List<FlashcardEntity>)

    /**
     * Deletes by id only; an unknown id removes nothing.
     */
    @Query("DELETE FROM flashcards WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * Returns null when no card has this id.
     */
    @Query("SELECT * FROM flashcards WHERE id = :id")
    suspend fun getById(id: String): FlashcardEntity?

    /** Cards due at [now], longest overdue first. */
    @Query("SELECT * FROM flashcards WHERE nextReviewAt <= :now ORDER BY nextReviewAt")
    fun observeDue(now: Long): Flow<List<FlashcardEntity>>

    /** The chapter's cards, the stored questions the recall runner starts from. */
    @Query("SELECT * FROM flashcards WHERE chapterId = :chapterId")
    suspend fun getForChapter(chapterId: String): List<FlashcardEntity>

    /** The chapter's cards, or every card when [chapterId] is null; due first. */
    @Query("SELECT * FROM flashcards WHERE :chapterId IS NULL OR chapterId = :chapterId ORDER BY nextReviewAt")
    fun observeDeck(chapterId: String?): Flow<List<FlashcardEntity>>
}
