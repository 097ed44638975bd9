/*
 * Renders the quiz runner from the view model's state flow, choosing among loading, result,
 * missing-quiz and question views. Every tap (answer, flag, navigate, mode, submit) goes back to
 * the view model, which owns all quiz state. The screen keeps only two UI flags: whether the
 * palette dialog is open and whether the mode menu is open. The top-bar actions and the palette
 * appear only while a quiz is loaded and not yet submitted. After submit, the result view offers
 * the mistake bank or a way back.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaIconButton
import com.gartaza.app.core.ui.component.GartaZaOutlinedButton
import com.gartaza.app.core.ui.component.GartaZaTextField
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.core.ui.component.GlassSurface
import com.gartaza.app.domain.model.QuizQuestion
import com.gartaza.app.features.practice.viewmodel.QuizResult
import com.gartaza.app.features.practice.viewmodel.QuizRunnerUiState
import com.gartaza.app.features.practice.viewmodel.QuizRunnerViewModel
import com.gartaza.app.theme.GartaZaTheme

/**
 * Runs a quiz one question at a time: pick an option or type the answer (an option letter works
 * too), flag, move on or jump from the palette, switch between mock mode and untimed practice,
 * then submit to see the score.
 */
@Composable
fun QuizRunnerScreen(viewModel: QuizRunnerViewModel, onBack: () -> Unit, onMistakeBank: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    // The palette flag survives rotation through rememberSaveable, while the dropdown flag uses
    // plain remember and simply closes on recreation.
    var showPalette by rememberSaveable { mutableStateOf(false) }
    var showModeMenu by remember { mutableStateOf(false) }
    // True only between loading the quiz and submitting it; it hides the mode and palette actions
    // once a result exists.
    val running = state.quiz != null && state.result == null
    PracticeScreenFrame(
        title = state.quiz?.title ?: "Quiz",
        onBack = onBack,
        actions = {
            if (running) {
                // The Box anchors the dropdown to the timer button so the menu opens beside it.
                Box {
                    GartaZaIconButton(onClick = { showModeMenu = true }, contentDescription = "Quiz mode") {
                        Icon(Icons.Outlined.Timer, contentDescription = null, tint = colors.primaryText)
                    }
                    DropdownMenu(expanded = showModeMenu, onDismissRequest = { showModeMenu = false }) {
                        // Each menu item sets the mode on the view model and closes the menu in
                        // the same tap.
                        DropdownMenuItem(
                            text = { QuizRunnerMockModeLabel(typography, colors) },
                            onClick = { viewModel.setMockMode(true); showModeMenu = false },
                        )
                        DropdownMenuItem(
                            text = { QuizRunnerUntimedPracticeLabel(typography, colors) },
                            onClick = { viewModel.setMockMode(false); showModeMenu = false },
                        )
                    }
                }
                GartaZaIconButton(onClick = { showPalette = true }, contentDescription = "Question palette") {
                    Icon(Icons.Outlined.GridView, contentDescription = null, tint = colors.primaryText)
                }
            }
        },
    ) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val result = state.result
            val question = state.currentQuestion
            // Order matters: loading wins, then a result, and only then is a missing current
            // question read as an unknown quiz.
            when {
                state.isLoading -> Text("Loading…", style = typography.body, color = colors.secondaryText)
                result != null -> QuizResultContent(result, onMistakeBank, onBack)
                question == null -> Text("This quiz could not be found.", style = typography.body, color = colors.secondaryText)
                else -> QuestionContent(state, question, viewModel)
            }
        }
    }
    // Also checked against running, so a palette left open closes itself when the quiz is
    // submitted.
    if (showPalette && running) {
        QuestionPalette(state, onSelect = { viewModel.selectQuestion(it); showPalette = false }, onClose = { showPalette = false })
    }
}

@Composable
private fun ColumnScope.QuestionContent(state: QuizRunnerUiState, question: QuizQuestion, viewModel: QuizRunnerViewModel) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val index = state.currentQuestionIndex
    // An unanswered question reads as an empty string, which both the text field and the option
    // matching accept.
    val answer = state.answers[question.id].orEmpty()
    val flagged = question.id in state.flaggedQuestionIds
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("Question ${index + 1} of ${state.questions.size}", style = typography.caption, color = colors.mutedText, modifier = Modifier.weight(1f))
        // For a timed mock with 125 seconds left the label reads 2:05, taking minutes by division
        // and seconds by remainder padded to two digits.
        val seconds = state.remainingSeconds
        Text(
            when {
                // Comparing with != true also covers a quiz not loaded yet, which then shows no
                // time limit.
                state.quiz?.isMock != true -> "No time limit"
                seconds == null -> "Mock exam"
                else -> "Mock exam · %d:%02d left".format(seconds / 60, seconds % 60)
            },
            style = typography.caption,
            color = if (state.quiz?.isMock == true) colors.accent else colors.mutedText,
        )
    }
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Text(question.question, style = typography.sectionTitle, color = colors.primaryText)
        if (flagged) Text("Flagged for review", style = typography.caption, color = colors.accent)
    }
    // An option counts as selected when the stored answer matches it after trimming and ignoring
    // case, so a typed " paris " highlights the option Paris; a typed letter such as B highlights
    // nothing here.
    question.options.forEachIndexed { i, option ->
        val selected = answer.trim().equals(option.trim(), ignoreCase = true)
        GlassCard(
            modifier = Modifier.fillMaxWidth(),
            onClick = { viewModel.answer(option) },
            borderColor = if (selected) colors.accent else colors.border,
            borderWidth = if (selected) 2.dp else 1.dp,
        ) {
            // 'A' + i turns the zero-based index into a letter, so the third option is labelled
            // C).
            Text("${'A' + i}) $option", style = typography.body, color = colors.primaryText)
        }
    }
    // Typing and tapping an option both go through viewModel.answer, so the field shows whichever
    // was done last.
    GartaZaTextField(
        value = answer,
        onValueChange = viewModel::answer,
        modifier = Modifier.fillMaxWidth(),
        placeholder = if (question.options.isEmpty()) "Your answer" else "Your answer or option letter",
    )
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        GartaZaOutlinedButton(text = if (flagged) "Unflag" else "Flag", onClick = viewModel::toggleFlag)
        // Previous shows only after the first question and Next only before the last, so the index
        // handed to selectQuestion stays within the list.
        if (index > 0) GartaZaOutlinedButton(text = "Previous", onClick = QuestionSelectAction(viewModel::selectQuestion, index - 1))
        if (index < state.questions.lastIndex) GartaZaButton(text = "Next", onClick = QuestionSelectAction(viewModel::selectQuestion, index + 1))
    }
    // Submit is always offered, even with questions unanswered; the result then reports how many
    // were left.
    GartaZaButton(text = "Submit quiz", onClick = viewModel::submit, modifier = Modifier.fillMaxWidth())
}

@Composable
private fun QuizResultContent(result: QuizResult, onMistakeBank: () -> Unit, onBack: () -> Unit) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    // Integer percentage rounded down, so 7 of 9 gives 77; an empty quiz shows 0 rather than
    // dividing by zero.
    val percent = if (result.total == 0) 0 else result.correct * 100 / result.total
    Text("Quiz complete", style = typography.screenTitle, color = colors.primaryText)
    Text("Score: ${result.correct} / ${result.total} ($percent%)", style = typography.sectionTitle, color = colors.accent)
    if (result.unanswered > 0) Text("${result.unanswered} left unanswered", style = typography.body, color = colors.secondaryText)
    Text(
        if (result.missed.isEmpty()) "No mistakes this time!" else "${result.missed.size} question(s) added to your mistake bank",
        style = typography.body,
        color = colors.primaryText,
    )
    // Each missed question is listed with its correct answer beneath it.
    result.missed.forEach { q ->
        GlassCard(modifier = Modifier.fillMaxWidth()) {
            Text(q.question, style = typography.body, color = colors.primaryText)
            Text("Answer: ${q.correctAnswer}", style = typography.caption, color = colors.success)
        }
    }
    GartaZaButton(text = "Open mistake bank", onClick = onMistakeBank, modifier = Modifier.fillMaxWidth())
    GartaZaOutlinedButton(text = "Back to practice", onClick = onBack, modifier = Modifier.fillMaxWidth())
}

/** Every question as a numbered cell (current, flagged, answered); tapping one jumps to it. */
@Composable
private fun QuestionPalette(state: QuizRunnerUiState, onSelect: (Int) -> Unit, onClose: () -> Unit) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    // Each cell holds the question's position, the question, and whether an answer is stored for
    // its id.
    val cells = state.questions.mapIndexed { i, q -> Triple(i, q, q.id in state.answers) }
    Dialog(onDismissRequest = onClose) {
        GlassSurface(containerColor = colors.surface) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Questions", style = typography.sectionTitle, color = colors.primaryText, modifier = Modifier.weight(1f))
                    GartaZaIconButton(onClick = onClose, contentDescription = "Close palette") { QuestionPaletteCloseIcon(colors) }
                }
                // Answered counts entries in the answers map and flagged counts ids, not positions
                // in the list.
                Text(
                    "${state.answers.size} answered · ${state.flaggedQuestionIds.size} flagged",
                    style = typography.caption,
                    color = colors.secondaryText,
                )
                // Adaptive columns fit as many cells of at least 52dp as the dialog width allows,
                // and the 320dp cap keeps a long quiz scrolling inside the dialog.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(52.dp),
                    modifier = Modifier.heightIn(max = 320.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    items(
                        count = cells.size,
                        key = QuestionItemKey({ _, cell -> ((cell as Triple<*, *, *>).second as QuizQuestion).id }, cells),
                        span = QuestionItemSpan({ _, _, _ -> GridItemSpan(1) }, cells),
                        contentType = QuestionItemType(cells),
                    ) { index ->
                        QuestionPaletteItemContent(cells, state, GartaZaTheme.shapes, colors, onSelect, typography)(this, index)
                    }
                }
            }
        }
    }
}
