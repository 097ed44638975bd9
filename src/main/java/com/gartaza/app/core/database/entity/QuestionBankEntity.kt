/*
 * Question bank rows, indexed on subject, chapter and topic for the filtered reads and counts,
 * plus the enum that describes each question kind.
 */
package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A question of the bank. [questionType] holds a QuestionType name (MCQ, FIB, TRUE_FALSE, SHORT,
 * LONG); MCQs carry their choices in [optionA]..[optionD]; [correctAnswer] is the answer as the
 * marking scheme prints it.
 */
@Entity(tableName = "question_bank", indices = [Index("subjectId"), Index("chapterId"), Index("topicId")])
data class QuestionBankEntity(
    @PrimaryKey val id: String,
    val subjectId: String,
    val chapterId: String?,
    val topicId: String?,
    val questionText: String,
    val questionType: String,
    val optionA: String?,
    val optionB: String?,
    val optionC: String?,
    val optionD: String?,
    val correctAnswer: String,
    val explanation: String?,
    val marks: Int,
)

/** Question kinds; the first three are objective (one short right answer), worth [defaultMarks]. */
enum class QuestionType(val isObjective: Boolean, val defaultMarks: Int) {
    /**
     * Objective kinds default to 1 mark, SHORT to 2 and LONG to 5. A paper with two MCQs and one
     * LONG question defaults to 1 + 1 + 5 = 7 marks.
     */
    MCQ(true, 1), FIB(true, 1), TRUE_FALSE(true, 1), SHORT(false, 2), LONG(false, 5)
}
