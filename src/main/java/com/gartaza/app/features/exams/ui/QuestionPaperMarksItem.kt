/*
 * Shows a question paper's viewer and marks section as one full-width glass card inside a lazy
 * list. The class only keeps the theme, states and services it is given, and hands all of them
 * unchanged to QuestionPaperViewerColumnContent, which draws the card's content.
 */
package com.gartaza.app.features.exams.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.database.GartaZaDatabase
import com.gartaza.app.core.database.entity.PaperEntity
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaShapes
import com.gartaza.app.theme.GartaZaTypography
import kotlinx.coroutines.CoroutineScope

/**
 * recordedScore and marksInputText are the caller's own MutableState objects, so any value the
 * inner content writes to them is seen by the caller too.
 */
class QuestionPaperMarksItem(
    private val colors: GartaZaColors,
    private val typography: GartaZaTypography,
    private val shapes: GartaZaShapes,
    private val recordedScore: MutableState<Int?>,
    private val curPaper: PaperEntity,
    private val coroutineScope: CoroutineScope,
    private val database: GartaZaDatabase,
    private val paperId: String,
    private val context: Context,
    private val marksInputText: MutableState<String>
) {
    /**
     * As an extension on LazyItemScope, this can only be called from inside a lazy list item
     * block.
     */
    @Composable
    fun LazyItemScope.Content() {
        GlassCard(
            modifier = Modifier.fillMaxWidth(),
            shape = shapes.card,
            containerColor = colors.cardBackground
        ) {
            // A new QuestionPaperViewerColumnContent is made on each recomposition and its
            // invoke() is called within the card; marksInputText goes in under the name
            // marksInput.
            with(QuestionPaperViewerColumnContent(
                typography = typography,
                colors = colors,
                shapes = shapes,
                recordedScore = recordedScore,
                curPaper = curPaper,
                coroutineScope = coroutineScope,
                database = database,
                paperId = paperId,
                context = context,
                marksInput = marksInputText
            )) { invoke() }
        }
    }
}
