/*
 * Task rows: insert, delete, status changes, and one live list ordered for display.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.gartaza.app.core.database.entity.TaskEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TaskDao {
    @Insert
    suspend fun insert(task: TaskEntity)

    @Query("DELETE FROM tasks WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * Status is stored as text. observeTasks sorts on the exact text "COMPLETED", so any other
     * value counts as open.
     */
    @Query("UPDATE tasks SET status = :status WHERE id = :id")
    suspend fun updateStatus(id: String, status: String)

    /** Open tasks before completed ones, each by due time with undated tasks last. */
    @Query("SELECT * FROM tasks ORDER BY status = 'COMPLETED', dueAt IS NULL, dueAt")
    fun observeTasks(): Flow<List<TaskEntity>>
}
