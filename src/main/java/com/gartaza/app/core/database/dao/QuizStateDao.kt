package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gartaza.app.core.database.entity.ActiveQuizStateEntity

@Dao
interface QuizStateDao {
    /** Replaces the saved state of the same quiz. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(state: ActiveQuizStateEntity)

    @Query("SELECT * FROM active_quiz_states WHERE quizId = :quizId")
    suspend fun get(quizId: String): ActiveQuizStateEntity?
}
