/*
 * Shows progress from ProgressViewModel.progress as a lazy list. The title item is always present.
 * Once progress is non-null, the list adds an overall card, a hint when no subjects exist, and one
 * card per subject breakdown. Both navigation callbacks receive the subject's id, and the screen
 * keeps no state of its own.
 */
package com.gartaza.app.features.progress.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaOutlinedButton
import com.gartaza.app.core.ui.component.GartaZaProgressBar
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.features.progress.viewmodel.ProgressViewModel
import com.gartaza.app.theme.GartaZaTheme

/**
 * Overall progress and chapter counts, then one card per subject: tapping it opens the subject,
 * its "Quick recall" button starts a recall session.
 */
@Composable
fun ProgressScreen(
    viewModel: ProgressViewModel,
    onNavigateToSubjectDetail: (String) -> Unit,
    onNavigateToActiveRecall: (String) -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    // Starts as null, the stateIn seed, and recomposes on each new value.
    val progress by viewModel.progress.collectAsState()
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(colors.background).padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Spacer(Modifier.size(12.dp))
            Text("Progress", color = colors.primaryText, style = typography.screenTitle)
        }
        // Returning from the LazyColumn content lambda stops adding items, so while progress is
        // null the list holds only the title.
        val p = progress ?: return@LazyColumn
        item {
            GlassCard(Modifier.fillMaxWidth()) {
                Text("Overall ${p.overallProgress}%", color = colors.primaryText, style = typography.sectionTitle)
                // The same percentage feeds both the heading text and the bar.
                GartaZaProgressBar(progress = p.overallProgress, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp))
                Text("${p.completedChapters} of ${p.totalChapters} chapters completed", color = colors.secondaryText, style = typography.caption)
            }
        }
        // With no subjects, the hint sits below the overall card, which still shows its counts.
        if (p.subjectBreakdowns.isEmpty()) {
            item { Text("Add subjects and chapters to see your progress.", color = colors.secondaryText, style = typography.body) }
        }
        // Keying by subjectId keeps each card's identity across updates. LazyColumn requires
        // unique keys, so two breakdowns with the same subjectId would throw.
        items(p.subjectBreakdowns, key = { it.subjectId }) { subject ->
            GlassCard(Modifier.fillMaxWidth(), onClick = { onNavigateToSubjectDetail(subject.subjectId) }) {
                Text(subject.subjectName, color = colors.primaryText, style = typography.bodyMedium)
                Text(
                    "${subject.progress}% · ${subject.completedChapters}/${subject.totalChapters} chapters",
                    color = colors.secondaryText, style = typography.caption,
                )
                GartaZaProgressBar(progress = subject.progress, modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp))
                // The button has its own click handler inside the clickable card, so tapping it
                // starts recall for this subject instead of opening the subject.
                GartaZaOutlinedButton(text = "Quick recall ${subject.subjectName}", onClick = { onNavigateToActiveRecall(subject.subjectId) })
            }
        }
    }
}
