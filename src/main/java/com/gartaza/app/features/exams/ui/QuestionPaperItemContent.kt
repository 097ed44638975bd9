/*
 * Lays out the action controls for one exam paper: a row with a button that opens the paper PDF
 * and an answers toggle, then a full-width marking-scheme button. Each PDF button launches a
 * coroutine in the caller's scope. That coroutine passes the paper entity and the shared subject,
 * chapter and question states to its opening function. The toggle only flips showSolutions.
 */
package com.gartaza.app.features.exams.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.database.entity.PaperEntity
import com.gartaza.app.core.database.entity.QuestionBankEntity
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaOutlinedButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun QuestionPaperItemContent(
    coroutineScope: CoroutineScope,
    context: Context,
    entity: PaperEntity,
    subjectName: MutableState<String>,
    chapterName: MutableState<String>,
    questions: MutableState<List<QuestionBankEntity>>,
    showSolutions: MutableState<Boolean>,
) {
    // Stacks the button row above the marking-scheme button with 8 dp between them.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Weights 1.2 and 1.0 split the row's width left after the 10 dp gap in a 1.2 to 1.0
            // ratio, so this button gets about 55% and the toggle about 45%.
            GartaZaButton(
                text = "📄 Open Paper PDF",
                onClick = remember(coroutineScope, context, entity) {
                    {
                        coroutineScope.launch {
                            openQuestionPaper(context, entity, subjectName, chapterName, questions)
                        }
                        // Ends the lambda with Unit so the remembered click handler returns Unit
                        // rather than the Job that launch returns.
                        Unit
                    }
                },
                modifier = Modifier.weight(1.2f)
            )
            // The label reads the current showSolutions value, so it switches between Show and
            // Hide each time a click flips the state.
            GartaZaOutlinedButton(
                text = if (showSolutions.value) "Hide Answers" else "Show Answers",
                onClick = remember { { showSolutions.value = !showSolutions.value } },
                modifier = Modifier.weight(1.0f)
            )
        }
        GartaZaOutlinedButton(
            text = "💡 Export Marking Scheme & Solutions PDF",
            onClick = remember(coroutineScope, context, entity) {
                {
                    coroutineScope.launch {
                        openMarkingScheme(context, entity, subjectName, chapterName, questions)
                    }
                    Unit
                }
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}
