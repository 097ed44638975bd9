/*
 * Keeps quizzes and the saved progress of quizzes still being taken. A quiz counts as unfinished
 * for as long as it has a row in active_quiz_states, so delete must run when the quiz ends.
 * findUnfinishedQuizId joins the two tables to find a quiz to resume.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gartaza.app.core.database.entity.ActiveQuizStateEntity
import com.gartaza.app.core.database.entity.QuizEntity

@Dao
interface QuizStateDao {
    /** Replaces the saved state of the same quiz. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(state: ActiveQuizStateEntity)

    @Query("SELECT * FROM active_quiz_states WHERE quizId = :quizId")
    suspend fun get(quizId: String): ActiveQuizStateEntity?

    @Query("DELETE FROM active_quiz_states WHERE quizId = :quizId")
    suspend fun delete(quizId: String)

    @Insert
    suspend fun insertQuiz(quiz: QuizEntity)

    @Query("SELECT * FROM quizzes WHERE id = :id")
    suspend fun getQuiz(id: String): QuizEntity?

    @Query("UPDATE quizzes SET isMock = :isMock WHERE id = :id")
    suspend fun setMock(id: String, isMock: Boolean)

    /** The newest quiz of the chapter and topic that still has a saved state, i.e. is unfinished. */
    @Query(
        "SELECT q.id FROM quizzes q JOIN active_quiz_states s ON s.quizId = q.id " +
            "WHERE q.chapterId IS :chapterId AND q.topicId IS :topicId ORDER BY q.createdAt DESC LIMIT 1",
    )
    /**
     * IS instead of = lets null arguments match null columns. For example, (null, null) finds only
     * quizzes stored with neither a chapter nor a topic.
     */
    suspend fun findUnfinishedQuizId(chapterId: String?, topicId: String?): String?
}
