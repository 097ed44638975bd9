/*
 * Session rows serve both the planner and the progress totals. A session with a scheduledStart and
 * no completedAt is listed as planned. Once completedAt is set, its actualMinutes count toward
 * observeCompletedMinutesSince, which gives 0 through COALESCE when nothing matches. A null
 * completedAt never passes the >= test.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gartaza.app.core.database.entity.StudySessionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface StudySessionDao {
    /** Inserts or replaces the session with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(session: StudySessionEntity)

    @Query("DELETE FROM study_sessions WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * Returns null when no session has this id.
     */
    @Query("SELECT * FROM study_sessions WHERE id = :id")
    suspend fun getById(id: String): StudySessionEntity?

    /** Scheduled sessions not yet completed, earliest first. */
    @Query("SELECT * FROM study_sessions WHERE completedAt IS NULL AND scheduledStart IS NOT NULL ORDER BY scheduledStart")
    fun observePlannedSessions(): Flow<List<StudySessionEntity>>

    /** Minutes of sessions completed at or after [from]. */
    @Query("SELECT COALESCE(SUM(actualMinutes), 0) FROM study_sessions WHERE completedAt >= :from")
    fun observeCompletedMinutesSince(from: Long): Flow<Int>
}
