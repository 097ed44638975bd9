/*
 * A note row. Its subject and chapter may be null, and updatedAt decides list order.
 */
package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notes")
data class NoteEntity(
    @PrimaryKey val id: String,
    val title: String,
    val content: String,
    val subjectId: String?,
    val chapterId: String?,
    val updatedAt: Long,
)
