/*
 * Chapter rows tied to a subject by a cascading foreign key. The subjectId index serves
 * per-subject reads and the cascade's lookups.
 */
package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A chapter row; deleting its subject deletes it. [status] holds a ChapterStatus name,
 * [orderIndex] its place within the subject, [lastOpenedAt] when it was last opened.
 */
@Entity(
    tableName = "chapters",
    foreignKeys = [ForeignKey(
        entity = SubjectEntity::class, parentColumns = ["id"], childColumns = ["subjectId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [Index("subjectId")],
)
/**
 * progress, status and orderIndex are plain numbers and text here, and the table enforces no range
 * on them.
 */
data class ChapterEntity(
    @PrimaryKey val id: String,
    val subjectId: String,
    val name: String,
    val description: String?,
    val progress: Int,
    val status: String,
    val color: String,
    val orderIndex: Int,
    val lastOpenedAt: Long?,
)
