/*
 * Logs wrong answers and streams the open ones, newest first. Resolve flags a row instead of
 * deleting it, so the row drops out of the observed list but stays stored.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.gartaza.app.core.database.entity.MistakeEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MistakeDao {
    @Insert
    suspend fun insert(mistake: MistakeEntity)

    @Query("UPDATE mistakes SET isResolved = 1 WHERE id = :id")
    suspend fun resolve(id: String)

    @Query("SELECT * FROM mistakes WHERE isResolved = 0 ORDER BY createdAt DESC")
    fun observeUnresolved(): Flow<List<MistakeEntity>>
}
