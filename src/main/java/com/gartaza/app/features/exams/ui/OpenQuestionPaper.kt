/*
 * Builds a PDF of the given paper and opens it in an external viewer titled with the paper title.
 * It follows the marking-scheme path but omits showAnswers, so the generator's default for that
 * flag applies.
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

internal suspend fun openQuestionPaper(
    context: Context,
    curPaper: PaperEntity,
    subjectName: MutableState<String>,
    chapterName: MutableState<String>,
    questions: MutableState<List<QuestionBankEntity>>
) {
    val generator = PdfQuestionPaperGenerator()
    // The function suspends here until the IO-dispatched generator returns the file, then resumes
    // on the caller's context to open it.
    val file = withContext(Dispatchers.IO) {
        generator.generatePdf(
            context = context,
            paper = curPaper,
            subjectName = subjectName.value,
            chapterName = chapterName.value,
            questions = questions.value
        )
    }
    DocumentOpener.openPdfInExternalApp(context, file.absolutePath, curPaper.title)
}
