package com.gartaza.app.features.exams.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.domain.model.ExamChapterRevisionItem
import com.gartaza.app.domain.model.ExamRevisionCategory
import com.gartaza.app.features.exams.viewmodel.ExamViewModel
import com.gartaza.app.theme.GartaZaTheme

/**
 * One exam: its date and score, the paper its notes link, what to revise next, and the syllabus
 * checklist: tick chapters revised, filter them by category, tap one to practise it.
 */
@Composable
fun ExamDetailScreen(
    examId: String,
    viewModel: ExamViewModel,
    onNavigateBack: () -> Unit,
    onNavigateToLearning: (String) -> Unit,
    onNavigateToViewer: (String) -> Unit,
) {
    LaunchedEffect(examId) { viewModel.selectExam(examId) }
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val exam = state.selectedExam

    ExamsScreenFrame(title = exam?.title ?: "Exam", navigationIcon = { ExamsBackButton(onNavigateBack, colors) }) {
        if (exam == null) {
            item { Text("This exam no longer exists.", color = colors.secondaryText, style = typography.body) }
            return@ExamsScreenFrame
        }
        item {
            Text(
                listOfNotNull(state.subjectName(exam.subjectId), examDateText(exam.targetDate)).joinToString(" · "),
                color = colors.secondaryText,
                style = typography.body,
            )
        }
        state.linkedPaper?.let { paper ->
            item {
                GlassCard(modifier = Modifier.fillMaxWidth()) {
                    Text("Question paper", color = colors.secondaryText, style = typography.caption)
                    Text(paper.title, color = colors.primaryText, style = typography.subsectionTitle)
                    Text("${paper.totalMarks} marks", color = colors.secondaryText, style = typography.caption)
                    GartaZaButton(text = "Open paper", onClick = { onNavigateToViewer(paper.id) })
                }
            }
        }
        item {
            ExamRevisionList(
                chapters = state.revisionChapters.filterNot { it.isRevised }.sortedBy { it.chapter.progress }.take(3),
                total = state.linkedPaper?.totalMarks,
                score = exam.actualScore,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        item { ExamSyllabusItem(uiState, typography, colors, viewModel)(this) }
        if (state.revisionChapters.isEmpty()) {
            item { Text("No chapters to revise yet: add chapters to the subject.", color = colors.secondaryText, style = typography.body) }
        }
        items(state.visibleChapters, key = { it.chapter.id }) { item ->
            ChapterRevisionRow(item, ChapterRevisedToggle(viewModel, item), OpenChapterPracticeAction(onNavigateToLearning, item))
        }
    }
}

/**
 * The exam's revision list: its score ([score] of [total] marks, each shown when known) and
 * the [chapters] to revise next with their progress and category.
 */
@Composable
internal fun ExamRevisionList(
    chapters: List<ExamChapterRevisionItem>,
    total: Int?,
    score: Int?,
    modifier: Modifier = Modifier,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    GlassCard(modifier = modifier) {
        if (score != null) {
            Text(
                "Score: $score" + (total?.let { " / $it" } ?: ""),
                color = colors.accent,
                style = typography.subsectionTitle,
            )
        }
        Text("Revise next", color = colors.primaryText, style = typography.subsectionTitle)
        if (chapters.isEmpty()) {
            Text("Every chapter is revised.", color = colors.secondaryText, style = typography.body)
        }
        chapters.forEach { item ->
            Text(
                "${item.chapter.name}: ${item.chapter.progress}% · ${categoryLabel(item.category)}",
                color = colors.secondaryText,
                style = typography.body,
            )
        }
    }
}

/** A syllabus chapter: the revised tick, its progress and category; tapping the row opens practice. */
@Composable
private fun ChapterRevisionRow(item: ExamChapterRevisionItem, onToggle: (Boolean) -> Unit, onOpenPractice: () -> Unit) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    GlassCard(modifier = Modifier.fillMaxWidth(), onClick = onOpenPractice) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Checkbox(
                checked = item.isRevised,
                onCheckedChange = onToggle,
                modifier = Modifier.semantics { contentDescription = "Revised: ${item.chapter.name}" },
                colors = CheckboxDefaults.colors(checkedColor = colors.accent, uncheckedColor = colors.border),
            )
            Column(Modifier.weight(1f)) {
                Text(item.chapter.name, color = colors.primaryText, style = typography.bodyMedium)
                Text(
                    "${item.chapter.progress}% · ${categoryLabel(item.category)}",
                    color = colors.secondaryText,
                    style = typography.caption,
                )
            }
            Text("Practice", color = colors.accent, style = typography.caption)
        }
    }
}

private fun categoryLabel(category: ExamRevisionCategory) = when (category) {
    ExamRevisionCategory.NEED_REVISION -> "Need Revision"
    ExamRevisionCategory.PRACTICE -> "Practice"
    ExamRevisionCategory.STRONG -> "Strong"
}

/** A selectable chip: the syllabus filters and the exams screens' other single choices. */
@Composable
internal fun FilterCategoryChip(text: String, isSelected: Boolean, onClick: () -> Unit) {
    val colors = GartaZaTheme.colors
    FilterChip(
        selected = isSelected,
        onClick = onClick,
        label = { Text(text, style = GartaZaTheme.typography.caption) },
        colors = FilterChipDefaults.filterChipColors(
            labelColor = colors.secondaryText,
            selectedContainerColor = colors.accent.copy(alpha = 0.2f),
            selectedLabelColor = colors.accent,
        ),
    )
}
