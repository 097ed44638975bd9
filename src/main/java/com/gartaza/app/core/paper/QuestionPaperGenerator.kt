package com.gartaza.app.core.paper

import androidx.room.withTransaction
import com.gartaza.app.core.database.GartaZaDatabase
import com.gartaza.app.core.database.entity.ExamEntity
import com.gartaza.app.core.database.entity.PaperEntity
import com.gartaza.app.core.database.entity.QuestionBankEntity
import java.util.UUID

/** The mark totals a paper can be generated for. */
enum class ExamPaperMarks(val totalMarks: Int) { MARKS_20(20), MARKS_50(50), MARKS_100(100) }

class GeneratedPaper(val paper: PaperEntity, val questions: List<QuestionBankEntity>)

/** Builds question papers from the question bank and pins each to Home as an exam. */
class QuestionPaperGenerator(private val database: GartaZaDatabase) {

    /**
     * Picks questions of the subject (or of one chapter) at random, adding each that still fits in
     * [marks]' total, and orders them by marks, short questions first. A pool whose every question
     * is worth more than the total gives its smallest one. The paper is stored with an exam dated
     * now whose notes carry its `[PAPER_ID:<id>]` tag, so Home and Exams list it until marks are
     * recorded. Throws IllegalStateException when the bank has no question for the choice.
     */
    suspend fun generatePaper(subjectId: String, chapterId: String?, marks: ExamPaperMarks, title: String?): GeneratedPaper {
        val pool = database.questionBankDao().getQuestionsOnce(subjectId, chapterId)
        check(pool.isNotEmpty()) {
            if (chapterId == null) "No questions in the bank for this subject yet" else "No questions in the bank for this chapter yet"
        }
        var total = 0
        val picked = pool.shuffled().filter { q -> (total + q.marks <= marks.totalMarks).also { if (it) total += q.marks } }
            .ifEmpty { listOf(pool.minBy { it.marks }) }
            .sortedBy { it.marks }
        val subjectName = database.subjectDao().getSubject(subjectId)?.name ?: "Subject"
        val scope = chapterId?.let { database.chapterDao().getChapterByIdOnce(it)?.name } ?: "Full syllabus"
        val now = System.currentTimeMillis()
        val paper = PaperEntity(
            id = UUID.randomUUID().toString(),
            title = title ?: "$subjectName: $scope (${marks.totalMarks} marks)",
            subjectId = subjectId,
            totalMarks = picked.sumOf { it.marks },
            marksScored = null,
            completionStatus = "PENDING",
            createdAt = now,
        )
        database.withTransaction {
            database.paperDao().insertPaperWithQuestions(paper, picked.map { it.id })
            database.examDao().upsert(
                ExamEntity(UUID.randomUUID().toString(), paper.title, subjectId, now, "[PAPER_ID:${paper.id}]", null, false, now),
            )
        }
        return GeneratedPaper(paper, picked)
    }
}
