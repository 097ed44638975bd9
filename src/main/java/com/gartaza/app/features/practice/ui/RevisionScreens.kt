/*
 * Holds the revision screens: a dashboard listing counts, streak, due queue and per-chapter
 * mastery, and a runner that walks through one active recall session. Both read a state flow from
 * their view model. The dashboard only navigates, handing a session type and an optional chapter
 * id to the runner route. The runner sends answers, confidence and Next taps back to its view
 * model. A shared header with a Back button tops both screens.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaOutlinedButton
import com.gartaza.app.core.ui.component.GartaZaProgressBar
import com.gartaza.app.core.ui.component.GartaZaTextField
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.core.ui.component.GlassIconButton
import com.gartaza.app.domain.engine.PriorityQueueItem
import com.gartaza.app.domain.model.ActiveRecallSessionType
import com.gartaza.app.features.practice.viewmodel.ActiveRecallRunnerViewModel
import com.gartaza.app.features.practice.viewmodel.RevisionDashboardViewModel
import com.gartaza.app.theme.GartaZaTheme

/** Back button and title, the header of the revision screens. */
@Composable
internal fun RevisionHeader(title: String, onNavigateBack: () -> Unit) {
    val colors = GartaZaTheme.colors
    Row(verticalAlignment = Alignment.CenterVertically) {
        GlassIconButton(onClick = onNavigateBack, contentDescription = "Back") {
            Icon(Icons.AutoMirrored.Outlined.ArrowBack, null, Modifier.size(20.dp), tint = colors.primaryText)
        }
        Spacer(Modifier.width(12.dp))
        Text(title, color = colors.primaryText, style = GartaZaTheme.typography.screenTitle)
    }
}

/**
 * Summary counts, streak and target, quick/deep sessions over the due items, the due queue by
 * chapter and each chapter's mastery. [onNavigateToChapterDetail] receives a chapter id.
 */
@Composable
fun RevisionDashboardScreen(
    viewModel: RevisionDashboardViewModel,
    onNavigateToRunner: (ActiveRecallSessionType, String?) -> Unit,
    onNavigateToChapterDetail: (String) -> Unit,
    onNavigateBack: () -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val shapes = GartaZaTheme.shapes
    val state by viewModel.uiState.collectAsState()
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(colors.background).padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The header is emitted before the state check, so it shows while the dashboard state is
        // still null.
        item { Spacer(Modifier.size(8.dp)); RevisionHeader("Revision & Recall", onNavigateBack) }
        // Until the view model emits a state, the list stops here and holds only the header.
        val s = state ?: return@LazyColumn
        item {
            GlassCard(Modifier.fillMaxWidth()) {
                Text(
                    "${s.summary.dueCount} due · ${s.summary.weakCount} weak · ${s.summary.masteredCount} mastered · ${s.summary.totalCount} total",
                    color = colors.primaryText, style = typography.bodyMedium,
                )
                // Singular only for exactly one: 1 reads day, while 0 or 2 read days.
                Text(
                    "Streak: ${s.streakDays} day${if (s.streakDays == 1) "" else "s"} · Daily target: ${s.dailyTargetMinutes} min",
                    color = colors.secondaryText, style = typography.caption,
                )
                Spacer(Modifier.size(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One button per session type; passing a null chapter makes the runner use the
                    // due items instead of one chapter's items.
                    ActiveRecallSessionType.entries.forEach { type ->
                        GartaZaButton(text = "${type.label} session", onClick = { onNavigateToRunner(type, null) }, modifier = Modifier.weight(1f))
                    }
                }
            }
        }
        item { Text("Due queue", color = colors.primaryText, style = typography.sectionTitle) }
        val queue: List<PriorityQueueItem> = s.dueQueue
        if (queue.isEmpty()) {
            item { DueQueueEmptyState(shapes, colors, typography) }
        } else {
            // Items are keyed by chapter id, falling back to the subject id when an item has none;
            // these keys must be unique within the list.
            items(
                count = queue.size,
                key = DueQueueItemsKey({ (it as PriorityQueueItem).chapterId ?: it.subjectId }, queue),
                contentType = DueQueueItemsContentType(DueQueueNullContentType, queue),
            ) { index ->
                val queueItem = queue[index]
                // Tapping the card opens the chapter detail, while the button inside starts a
                // recall run for this queue item.
                GlassCard(Modifier.fillMaxWidth(), onClick = DueQueueOpenQueueItemChapter(queueItem, onNavigateToChapterDetail)) {
                    Text(queueItem.title, color = colors.primaryText, style = typography.bodyMedium)
                    Text(queueItem.reason, color = colors.secondaryText, style = typography.caption)
                    GartaZaOutlinedButton(text = "Recall ${queueItem.title}", onClick = DueQueueStartQueueItemRecall(onNavigateToRunner, queueItem))
                }
            }
        }
        item { Text("Chapter mastery", color = colors.primaryText, style = typography.sectionTitle) }
        s.mastery.forEach { chMastery ->
            item(key = "mastery-${chMastery.chapterId}") {
                GlassCard(Modifier.fillMaxWidth(), onClick = DueQueueOpenMasteryChapter(onNavigateToChapterDetail, chMastery)) {
                    Text(chMastery.chapterName, color = colors.primaryText, style = typography.bodyMedium)
                    Text(
                        "${chMastery.mastered}/${chMastery.total} mastered · ${chMastery.weak} weak",
                        color = colors.secondaryText, style = typography.caption,
                    )
                    GartaZaProgressBar(progress = chMastery.percent, modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp))
                    // The button starts deep recall for this chapter, while tapping the card opens
                    // its detail.
                    GartaZaOutlinedButton(text = "Deep recall ${chMastery.chapterName}", onClick = DueQueueStartMasteryRecall(onNavigateToRunner, chMastery))
                }
            }
        }
        // Bottom spacer so the last card does not end flush with the screen edge.
        item { Spacer(Modifier.size(24.dp)) }
    }
}

/** One prompt at a time: answer, rate confidence, check, see the verdict, go on; then the result. */
@Composable
fun ActiveRecallRunnerScreen(viewModel: ActiveRecallRunnerViewModel, onNavigateBack: () -> Unit) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val state by viewModel.uiState.collectAsState()
    // A plain, non-scrolling Column, since the runner shows one card at a time.
    Column(
        modifier = Modifier.fillMaxSize().background(colors.background).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The title follows the session type, which the view model parses from the route and
        // defaults to DEEP_15.
        RevisionHeader("${state.sessionType.label} recall", onNavigateBack)
        val item = state.current
        // Loading shows only the header, and an empty session says so. An index past the last item
        // means the session is over, so the result card is shown.
        when {
            state.isLoading -> Unit
            state.items.isEmpty() -> Text("Nothing to recall right now.", color = colors.secondaryText, style = typography.body)
            item == null -> GlassCard(Modifier.fillMaxWidth()) {
                Text("Session complete", color = colors.primaryText, style = typography.sectionTitle)
                // correctCount counts right answers against items.size, the number of items taken
                // into the session.
                Text("${state.correctCount} of ${state.items.size} correct", color = colors.primaryText, style = typography.body)
                // The streak is null until next() records the revision day after the last prompt,
                // so this line appears only once that write returns.
                state.streakDays?.let { Text("Revision streak: $it day${if (it == 1) "" else "s"}", color = colors.accent, style = typography.bodyMedium) }
                Spacer(Modifier.size(8.dp))
                GartaZaButton(text = "Done", onClick = onNavigateBack)
            }
            else -> GlassCard(Modifier.fillMaxWidth()) {
                Text("Prompt ${state.index + 1} of ${state.items.size}", color = colors.secondaryText, style = typography.caption)
                Text(item.prompt, color = colors.primaryText, style = typography.subsectionTitle)
                Spacer(Modifier.size(8.dp))
                val feedback = state.feedback
                // Without feedback the prompt is still being answered; once checked, the card
                // swaps to the verdict until Next is tapped.
                if (feedback == null) {
                    GartaZaTextField(value = state.answer, onValueChange = viewModel::onAnswerChange, modifier = Modifier.fillMaxWidth(), placeholder = "Your answer")
                    Text("Confidence", color = colors.secondaryText, style = typography.caption)
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Confidence is stored as 1, 3 or 5; the default of 3 means Medium starts
                        // selected.
                        listOf(1 to "Low", 3 to "Medium", 5 to "High").forEach { (rating, label) ->
                            if (state.confidence == rating) GartaZaButton(text = label, onClick = {})
                            else GartaZaOutlinedButton(text = label, onClick = { viewModel.onConfidenceChange(rating) })
                        }
                    }
                    GartaZaButton(text = "Check answer", onClick = viewModel::submitAnswer, modifier = Modifier.fillMaxWidth())
                } else {
                    Text(
                        if (feedback.correct) "Correct" else "Incorrect",
                        color = if (feedback.correct) colors.success else colors.danger, style = typography.bodyMedium,
                    )
                    Text("Answer: ${feedback.expectedAnswer}", color = colors.primaryText, style = typography.body)
                    // Items built from flashcards carry an empty explanation, so this line is
                    // hidden for them.
                    if (feedback.explanation.isNotBlank()) Text(feedback.explanation, color = colors.secondaryText, style = typography.caption)
                    GartaZaButton(text = "Next", onClick = viewModel::next, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}
