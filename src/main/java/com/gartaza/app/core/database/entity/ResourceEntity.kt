package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A library resource: a picked document or a web link. [path] is the document's URI or the URL;
 * [type] is its format as shown ("PDF", "MD", "TXT", "LINK" ...).
 */
@Entity(tableName = "resources")
data class ResourceEntity(
    @PrimaryKey val id: String,
    val title: String,
    val type: String,
    val path: String,
    val subjectId: String?,
    val addedAt: Long,
)
