/*
 * Saves a paper's marks by updating the score of the exam linked to the paper, then sets
 * recordedScore and shows a toast. The database work runs on the IO dispatcher; the state update
 * and the toast run after it returns, on the caller's context.
 */
package com.gartaza.app.features.exams.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.gartaza.app.core.database.GartaZaDatabase
import com.gartaza.app.core.database.entity.PaperEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveQuestionPaperMarks(
    score: Int?,
    context: Context,
    curPaper: PaperEntity,
    database: GartaZaDatabase,
    paperId: String,
    recordedScore: MutableState<Int?>,
) {
    withContext(Dispatchers.IO) {
        // Only the exams this query returns are searched, and find takes the first one whose notes
        // match.
        val exams = database.examDao().getUpcomingExamsOnce(0L)
        // An exam is linked to a paper through a "[PAPER_ID:...]" marker in its notes
        val linkedExam = exams.find { it.notes?.contains("[PAPER_ID:$paperId]") == true }
        // If no exam is linked, nothing is written, but the state and the toast are still updated.
        if (linkedExam != null) {
            database.examDao().updateExamScore(linkedExam.id, score, true)
        }
    }
    recordedScore.value = score
    // For example, a score of 42 with totalMarks 50 shows "Marks saved (42/50)!", and a null score
    // is shown as "null".
    Toast.makeText(
        context,
        "Marks saved (${score}/${curPaper.totalMarks})! Updated in Exams.",
        Toast.LENGTH_SHORT
    ).show()
}
