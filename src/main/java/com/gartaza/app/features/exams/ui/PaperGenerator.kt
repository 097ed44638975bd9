/*
 * Builds a question paper for a subject with the chosen marks layout, optionally limited to the
 * selected chapter and given a custom title. It then clears the generating flag, shows a toast and
 * passes the new paper's id to the caller.
 */
package com.gartaza.app.features.exams.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.gartaza.app.core.database.GartaZaDatabase
import com.gartaza.app.core.database.entity.ChapterEntity
import com.gartaza.app.core.database.entity.SubjectEntity
import com.gartaza.app.core.paper.ExamPaperMarks
import com.gartaza.app.core.paper.QuestionPaperGenerator

suspend fun generateAndPinPaper(
    database: GartaZaDatabase,
    sub: SubjectEntity,
    context: Context,
    onPaperGenerated: (paperId: String) -> Unit,
    selectedChapter: MutableState<ChapterEntity?>,
    selectedMarks: MutableState<ExamPaperMarks>,
    customTitle: MutableState<String>,
    isGenerating: MutableState<Boolean>
) {
    val generator = QuestionPaperGenerator(database)
    // A null chapter id means no chapter was selected, and a blank title is passed as null.
    val result = generator.generatePaper(
        sub.id,
        selectedChapter.value?.id,
        selectedMarks.value,
        customTitle.value.takeIf { it.isNotBlank() }
    )
    isGenerating.value = false
    Toast.makeText(context, "Question paper created & pinned to Home screen!", Toast.LENGTH_SHORT).show()
    onPaperGenerated(result.paper.id)
}
