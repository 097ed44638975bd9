/*
 * Adds a PDF action to the question paper's top bar. Its click reads the paper, subject, chapter
 * and question states and launches exportAndOpenQuestionPaper in the given coroutine scope.
 */
package com.gartaza.app.features.exams.ui

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PictureAsPdf
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.database.entity.PaperEntity
import com.gartaza.app.core.database.entity.QuestionBankEntity
import com.gartaza.app.core.ui.component.GlassIconButton
import com.gartaza.app.theme.GartaZaColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class QuestionPaperTopBarActions(
    private val scope: CoroutineScope,
    private val context: Context,
    private val paper: MutableState<PaperEntity?>,
    private val subjectName: MutableState<String>,
    private val chapterName: MutableState<String>,
    private val questions: MutableState<List<QuestionBankEntity>>,
    private val colors: GartaZaColors
) {
    @Composable
    fun RowScope.Content() {
        // If no paper is loaded (paper.value is null), the click does nothing and no coroutine
        // starts.
        GlassIconButton(
            onClick = {
                paper.value?.let { curPaper ->
                    scope.launch {
                        exportAndOpenQuestionPaper(context, curPaper, subjectName, chapterName, questions)
                    }
                }
            },
            contentDescription = "Open in PDF App"
        ) {
            // The icon has no content description of its own because the button already gives
            // "Open in PDF App".
            Icon(
                Icons.Outlined.PictureAsPdf,
                null,
                Modifier.size(20.dp),
                tint = colors.accent
            )
        }
    }
}
