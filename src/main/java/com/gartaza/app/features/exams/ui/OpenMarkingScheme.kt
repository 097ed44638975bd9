/*
 * Builds a PDF of the given paper with answers shown, then opens it in an external viewer titled
 * with the paper title plus " - Marking Scheme".
 */
package com.gartaza.app.features.exams.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gartaza.app.core.database.entity.PaperEntity
import com.gartaza.app.core.database.entity.QuestionBankEntity
import com.gartaza.app.core.paper.PdfQuestionPaperGenerator
import com.gartaza.app.core.util.DocumentOpener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun openMarkingScheme(
    context: Context,
    curPaper: PaperEntity,
    subjectName: MutableState<String>,
    chapterName: MutableState<String>,
    questions: MutableState<List<QuestionBankEntity>>
) {
    val generator = PdfQuestionPaperGenerator()
    // Generation runs on the IO dispatcher to keep file work off the caller's thread. The state
    // values are read once inside this block, so later edits do not reach this PDF.
    val file = withContext(Dispatchers.IO) {
        generator.generatePdf(
            context = context,
            paper = curPaper,
            subjectName = subjectName.value,
            chapterName = chapterName.value,
            questions = questions.value,
            showAnswers = true
        )
    }
    // Runs only after the file is returned, back on the caller's context.
    DocumentOpener.openPdfInExternalApp(context, file.absolutePath, "${curPaper.title} - Marking Scheme")
}
