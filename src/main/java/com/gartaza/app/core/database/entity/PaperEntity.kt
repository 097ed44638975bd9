/*
 * Two tables for question papers: the paper header, and its ordered references to question ids, so
 * one question can appear on many papers.
 */
package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * A generated question paper. [marksScored] stays null until the student records marks;
 * [completionStatus] is "PENDING" or "COMPLETED".
 */
@Entity(tableName = "papers")
data class PaperEntity(
    @PrimaryKey val id: String,
    val title: String,
    val subjectId: String,
    val totalMarks: Int,
    val marksScored: Int?,
    val completionStatus: String,
    val createdAt: Long,
)

/** One question of a paper at its [position]; deleting the paper deletes these rows. */
@Entity(
    tableName = "paper_questions",
    primaryKeys = ["paperId", "questionId"],
    foreignKeys = [ForeignKey(
        entity = PaperEntity::class, parentColumns = ["id"], childColumns = ["paperId"],
        onDelete = ForeignKey.CASCADE,
    )],
)
/**
 * The composite key allows each question once per paper. questionId has no foreign key, so
 * removing a bank question leaves its reference in place.
 */
data class PaperQuestionCrossRef(
    val paperId: String,
    val questionId: String,
    val position: Int,
)
