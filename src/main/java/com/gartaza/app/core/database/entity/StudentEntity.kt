package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The one student profile row (id 0). */
@Entity(tableName = "student")
data class StudentEntity(
    @PrimaryKey val id: Int = 0,
    val name: String?,
    val institution: String?,
    val targetExam: String?,
)
