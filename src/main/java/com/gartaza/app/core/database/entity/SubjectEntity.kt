/*
 * A subject row, the parent whose deletion cascades to its chapters.
 */
package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "subjects")
data class SubjectEntity(
    @PrimaryKey val id: String,
    val name: String,
    val isCustom: Boolean,
    val updatedAt: Long,
)
