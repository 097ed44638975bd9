/*
 * Exam rows ordered by target date: upsert saves new or edited exams, observeExams drives the full
 * list, getUpcomingExamsOnce reads exams still ahead of a given time, and updateExamScore records
 * a result.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gartaza.app.core.database.entity.ExamEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ExamDao {
    /** Inserts or replaces the exam with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(exam: ExamEntity)

    @Query("DELETE FROM exams WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("SELECT * FROM exams ORDER BY targetDate")
    fun observeExams(): Flow<List<ExamEntity>>

    /** Exams dated at or after [from], earliest first. */
    @Query("SELECT * FROM exams WHERE targetDate >= :from ORDER BY targetDate")
    suspend fun getUpcomingExamsOnce(from: Long): List<ExamEntity>

    /**
     * A null score clears any stored result, and isCompleted is set whether or not a score is
     * given.
     */
    @Query("UPDATE exams SET actualScore = :score, isCompleted = :isCompleted WHERE id = :id")
    suspend fun updateExamScore(id: String, score: Int?, isCompleted: Boolean)
}
