package com.gartaza.app.features.practice.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaIconButton
import com.gartaza.app.core.ui.component.GartaZaOutlinedButton
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.domain.model.IntelligentSessionSummary
import com.gartaza.app.features.practice.viewmodel.AiStudySessionViewModel
import com.gartaza.app.theme.GartaZaTheme

/** The AI study session: one recall prompt at a time, answer revealed on demand, then the summary. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiStudySessionScreen(viewModel: AiStudySessionViewModel, onNavigateBack: () -> Unit) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val state by viewModel.uiState.collectAsState()
    Scaffold(
        containerColor = colors.background,
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("AI study session", style = typography.subsectionTitle, color = colors.primaryText)
                        Text(
                            listOfNotNull(state.subjectName.ifEmpty { null }, state.chapterName).joinToString(" • "),
                            style = typography.caption,
                            color = colors.mutedText,
                        )
                    }
                },
                navigationIcon = {
                    GartaZaIconButton(onClick = onNavigateBack, contentDescription = "Back") {
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null, tint = colors.secondaryText)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background),
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val summary = state.summary
            val prompt = state.prompts.getOrNull(state.currentIndex)
            when {
                state.isLoading -> Unit
                state.isMissing -> Text("This subject or chapter no longer exists.", style = typography.body, color = colors.mutedText)
                summary != null -> SessionSummary(summary, onNavigateBack)
                else -> {
                    if (prompt != null) {
                        Text("Prompt ${state.currentIndex + 1} of ${state.prompts.size}", style = typography.caption, color = colors.mutedText)
                        GlassCard(modifier = Modifier.fillMaxWidth()) {
                            Text(prompt.prompt, style = typography.subsectionTitle, color = colors.primaryText)
                            if (state.isAnswerShown) {
                                Text(prompt.expectedAnswer, style = typography.body, color = colors.accent, modifier = Modifier.padding(top = 8.dp))
                                if (prompt.explanation.isNotBlank()) Text(prompt.explanation, style = typography.caption, color = colors.mutedText)
                            }
                        }
                        if (!state.isAnswerShown) {
                            GartaZaButton("Show answer", viewModel::showAnswer, Modifier.fillMaxWidth())
                        } else {
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                GartaZaOutlinedButton("Missed it", { viewModel.answer(false) }, Modifier.weight(1f))
                                GartaZaButton("Recalled it", { viewModel.answer(true) }, Modifier.weight(1f))
                            }
                        }
                    } else {
                        Text(
                            if (state.prompts.isEmpty()) "No recall prompts here yet. Study it your way, then finish to log the time."
                            else "All prompts answered.",
                            style = typography.body,
                            color = colors.mutedText,
                        )
                    }
                    GartaZaOutlinedButton("Finish session", viewModel::finishSession, Modifier.fillMaxWidth())
                }
            }
        }
    }
}

@Composable
private fun SessionSummary(summary: IntelligentSessionSummary, onDone: () -> Unit) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    Text("Session complete", style = typography.sectionTitle, color = colors.primaryText)
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        listOf(
            "Studied" to "${summary.minutesStudied} min",
            "Recall" to summary.recallScoreText,
            "Practice" to summary.practiceScoreText,
            "Chapter status" to summary.chapterStatus.label,
            "Next review" to summary.nextReviewText,
        ).forEach { (label, value) ->
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                Text(label, style = typography.caption, color = colors.mutedText, modifier = Modifier.weight(1f))
                Text(value, style = typography.body, color = colors.primaryText, modifier = Modifier.weight(2f))
            }
        }
    }
    GartaZaButton("Done", onDone, Modifier.fillMaxWidth())
}
