/*
 * A wrong answer kept for review. isResolved is stored as 0 or 1, which the DAO queries compare
 * against.
 */
package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "mistakes")
data class MistakeEntity(
    @PrimaryKey val id: String,
    val question: String,
    val correctAnswer: String,
    val explanation: String?,
    val subjectId: String,
    val chapterId: String?,
    val isResolved: Boolean,
    val createdAt: Long,
)
