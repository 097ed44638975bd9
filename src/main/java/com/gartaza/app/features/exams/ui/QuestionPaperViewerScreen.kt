package com.gartaza.app.features.exams.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.School
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.database.GartaZaDatabase
import com.gartaza.app.core.database.entity.PaperEntity
import com.gartaza.app.core.database.entity.QuestionBankEntity
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.core.ui.component.GlassIconButton
import com.gartaza.app.theme.GartaZaTheme
import kotlinx.coroutines.Dispatchers

/**
 * A question paper: its questions with answers shown for all or one at a time, its PDF and
 * marking-scheme PDF, and the marks obtained.
 */
@Composable
fun QuestionPaperViewerScreen(
    paperId: String,
    db: GartaZaDatabase,
    onNavigateBack: () -> Unit,
    onNavigateToExams: () -> Unit,
) {
    val context = LocalContext.current
    // Work launched here ends in toasts and intents, which need the main thread.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val paper = remember { mutableStateOf<PaperEntity?>(null) }
    val subjectName = remember { mutableStateOf("") }
    val chapterName = remember { mutableStateOf("") }
    val questions = remember { mutableStateOf(emptyList<QuestionBankEntity>()) }
    val recordedScore = remember { mutableStateOf<Int?>(null) }
    val isLoading = remember { mutableStateOf(true) }
    val showSolutions = remember { mutableStateOf(false) }
    val expandedSolutions = remember { mutableStateMapOf<String, Boolean>() }
    val marksInput = remember { mutableStateOf("") }
    LaunchedEffect(paperId) { loadQuestionPaper(db, paperId, paper, subjectName, questions, chapterName, recordedScore, isLoading) }

    val curPaper = paper.value
    ExamsScreenFrame(
        title = curPaper?.title ?: "Question paper",
        navigationIcon = { ExamsBackButton(onNavigateBack, colors) },
        actions = {
            with(QuestionPaperTopBarActions(scope, context, paper, subjectName, chapterName, questions, colors)) { Content() }
            GlassIconButton(onNavigateToExams, "Exams") {
                Icon(Icons.Outlined.School, null, Modifier.size(20.dp), tint = colors.accent)
            }
        },
    ) {
        if (curPaper == null) {
            item {
                Text(if (isLoading.value) "Loading…" else "This paper no longer exists.", color = colors.secondaryText, style = typography.body)
            }
            return@ExamsScreenFrame
        }
        item {
            Text(
                listOf(subjectName.value, chapterName.value).filter { it.isNotBlank() }.joinToString(" · ") +
                    "\nTotal marks: ${curPaper.totalMarks} · Questions: ${questions.value.size}",
                color = colors.secondaryText,
                style = typography.body,
            )
        }
        item { QuestionPaperItemContent(scope, context, curPaper, subjectName, chapterName, questions, showSolutions) }
        item {
            with(QuestionPaperMarksItem(colors, typography, GartaZaTheme.shapes, recordedScore, curPaper, scope, db, paperId, context, marksInput)) {
                Content()
            }
        }
        itemsIndexed(questions.value, key = { _, q -> q.id }) { index, q ->
            val expanded = expandedSolutions[q.id] ?: showSolutions.value
            GlassCard(modifier = Modifier.fillMaxWidth()) {
                Text(
                    "Q${index + 1}. ${q.questionText}  [${q.marks} mark${if (q.marks == 1) "" else "s"}]",
                    color = colors.primaryText,
                    style = typography.bodyMedium,
                )
                listOf("A" to q.optionA, "B" to q.optionB, "C" to q.optionC, "D" to q.optionD).forEach { (letter, text) ->
                    if (!text.isNullOrBlank()) Text("$letter) $text", color = colors.secondaryText, style = typography.body)
                }
                if (expanded) {
                    Text("Answer: ${q.correctAnswer.ifBlank { "-" }}", color = colors.accent, style = typography.bodyMedium)
                    q.explanation?.let { Text(it, color = colors.secondaryText, style = typography.caption) }
                }
                TextButton(onClick = { ToggleSolutionAction(expandedSolutions, q, showSolutions) }) {
                    Text(if (expanded) "Hide answer" else "Show answer", color = colors.accent, style = typography.caption)
                }
            }
        }
    }
}
