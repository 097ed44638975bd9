/*
 * Builds a PDF of a question paper and then opens it in an external app. The subject, chapter and
 * question states are read once, when generation starts, so later changes to them do not reach the
 * file.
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

internal suspend fun exportAndOpenQuestionPaper(
        context: Context,
        currentPaper: PaperEntity,
        subjectName: MutableState<String>,
        chapterName: MutableState<String>,
        questions: MutableState<List<QuestionBankEntity>>
) {
    val generator = PdfQuestionPaperGenerator()
    // Generation runs on the IO dispatcher; the function then resumes on the caller's dispatcher
    // to open the document.
    val pdfFile = withContext(Dispatchers.IO) {
        generator.generatePdf(
                context,
                currentPaper,
                subjectName.value,
                chapterName.value,
                questions.value
        )
    }
    // If generation throws, the exception propagates and this call is never reached.
    DocumentOpener.openPdfInExternalApp(
            context = context,
            filePath = pdfFile.absolutePath,
            title = currentPaper.title
    )
}
