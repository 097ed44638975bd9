package com.gartaza.app.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.gartaza.app.core.database.dao.RecallDao
import com.gartaza.app.core.database.dao.RecallDao_Impl
import com.gartaza.app.core.database.entity.RecallAttemptEntity
import com.gartaza.app.core.database.entity.RecallItemEntity

/** The app's one Room database. */
@Database(
    entities = [
        RecallItemEntity::class,
        RecallAttemptEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class GartaZaDatabase : RoomDatabase() {
    private val recallDao: RecallDao by lazy { RecallDao_Impl(this) }

    /** The committed RecallDao_Impl serves the recall tables, so Room generates none for them. */
    fun recallDao(): RecallDao = recallDao
}
