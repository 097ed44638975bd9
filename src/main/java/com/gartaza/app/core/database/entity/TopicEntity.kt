package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** A topic row; deleting its chapter deletes it. */
@Entity(
    tableName = "topics",
    foreignKeys = [ForeignKey(
        entity = ChapterEntity::class, parentColumns = ["id"], childColumns = ["chapterId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [Index("chapterId")],
)
data class TopicEntity(
    @PrimaryKey val id: String,
    val chapterId: String,
    val name: String,
)
