/*
 * Subject rows: insert and update by whole row, delete by id, and reads of one subject or of all,
 * sorted by name regardless of ASCII case.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.gartaza.app.core.database.entity.SubjectEntity
import kotlinx.coroutines.flow.Flow

/** Subjects, listed by name. Deleting a subject deletes its chapters and their topics. */
@Dao
interface SubjectDao {
    @Insert
    suspend fun insert(subject: SubjectEntity)

    /**
     * Matches the row by primary key and overwrites every column, so pass the full current row; an
     * unknown id changes nothing.
     */
    @Update
    suspend fun update(subject: SubjectEntity)

    @Query("DELETE FROM subjects WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("SELECT * FROM subjects WHERE id = :id")
    suspend fun getSubject(id: String): SubjectEntity?

    @Query("SELECT * FROM subjects WHERE id = :id")
    fun observeSubject(id: String): Flow<SubjectEntity?>

    @Query("SELECT * FROM subjects ORDER BY name COLLATE NOCASE")
    fun observeAllSubjects(): Flow<List<SubjectEntity>>

    @Query("SELECT * FROM subjects ORDER BY name COLLATE NOCASE")
    suspend fun getAllSubjectsOnce(): List<SubjectEntity>
}
