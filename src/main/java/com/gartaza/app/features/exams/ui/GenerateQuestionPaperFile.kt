/*
 * Builds the question paper PDF for a paper by reading the current subject, chapter and question
 * states and handing them, with the paper, to the generator.
 */
package com.gartaza.app.features.exams.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gartaza.app.core.database.entity.PaperEntity
import com.gartaza.app.core.database.entity.QuestionBankEntity
import com.gartaza.app.core.paper.PdfQuestionPaperGenerator
import java.io.File

suspend fun generateQuestionPaperFile(
    generator: PdfQuestionPaperGenerator,
    context: Context,
    curPaper: PaperEntity,
    subjectName: MutableState<String>,
    chapterName: MutableState<String>,
    questions: MutableState<List<QuestionBankEntity>>,
): File {
    // The states are read once here, so later edits are not in the returned file; the answers flag
    // is always passed as false.
    return generator.generatePdf(
        context = context,
        paper = curPaper,
        subjectName = subjectName.value,
        chapterName = chapterName.value,
        questions = questions.value,
        showAnswers = false
    )
}
