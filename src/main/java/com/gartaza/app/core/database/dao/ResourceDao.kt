/*
 * Saves, removes and streams library resources. Upsert replaces a resource with the same id, so
 * adding and editing use one call.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gartaza.app.core.database.entity.ResourceEntity
import kotlinx.coroutines.flow.Flow

/** The library's resources, newest first. */
@Dao
interface ResourceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(resource: ResourceEntity)

    @Delete
    suspend fun delete(resource: ResourceEntity)

    @Query("SELECT * FROM resources ORDER BY addedAt DESC")
    fun observeAll(): Flow<List<ResourceEntity>>
}
