/*
 * Question bank access: bulk insert of imported questions, lookup by id, filtered lists for
 * building papers and quizzes, and counts per topic or per chapter. Lists ordered by rowid come
 * back in the order the rows were added.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.gartaza.app.core.database.entity.QuestionBankEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface QuestionBankDao {
    /**
     * Uses the default abort strategy, so a single duplicate id fails the call and none of the
     * list is kept.
     */
    @Insert
    suspend fun insertAll(questions: List<QuestionBankEntity>)

    @Query("SELECT * FROM question_bank WHERE id = :id")
    suspend fun getQuestionById(id: String): QuestionBankEntity?

    @Query("SELECT * FROM question_bank ORDER BY rowid")
    suspend fun getAllQuestionsOnce(): List<QuestionBankEntity>

    /** The subject's questions; a null [chapterId] takes every chapter. */
    @Query("SELECT * FROM question_bank WHERE subjectId = :subjectId AND (:chapterId IS NULL OR chapterId = :chapterId)")
    suspend fun getQuestionsOnce(subjectId: String, chapterId: String?): List<QuestionBankEntity>

    /**
     * Questions with a null topicId are never counted here.
     */
    @Query("SELECT COUNT(*) FROM question_bank WHERE topicId = :topicId")
    suspend fun countQuestionsForTopic(topicId: String): Int

    @Query("SELECT COUNT(*) FROM question_bank WHERE chapterId = :chapterId")
    suspend fun countQuestionsForChapter(chapterId: String): Int

    @Query("SELECT * FROM question_bank WHERE chapterId = :chapterId ORDER BY rowid")
    fun observeQuestionsForChapter(chapterId: String): Flow<List<QuestionBankEntity>>
}
