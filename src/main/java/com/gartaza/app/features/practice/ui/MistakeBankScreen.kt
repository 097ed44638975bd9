/*
 * Lists the unresolved mistakes from MistakeBankViewModel in a lazy column. Each card shows the
 * question, the correct answer and an optional explanation, plus actions to resolve the mistake or
 * turn it into a flashcard. The screen draws whatever list the state holds, and the buttons only
 * call the view model. Messages from those actions show in the frame's banner and are cleared
 * through dismissMessage.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaOutlinedButton
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.features.practice.viewmodel.MistakeBankViewModel
import com.gartaza.app.theme.GartaZaTheme

/** The unresolved mistakes, newest first, each with its answer and explanation. */
@Composable
fun MistakeBankScreen(viewModel: MistakeBankViewModel, onBack: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    // The frame shows state.message and hands dismissal back to the view model, which owns the
    // message.
    PracticeScreenFrame(title = "Mistake Bank", onBack = onBack, message = state.message, onDismissMessage = viewModel::dismissMessage) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The empty text is shown only after loading ends, so it doesn't flash while the list
            // is still loading.
            if (!state.isLoading && state.mistakes.isEmpty()) {
                item { Text("No mistakes to review. Well done!", style = typography.body, color = colors.secondaryText) }
            }
            // Keying by id keeps each card's state tied to its mistake when others are removed.
            // LazyColumn rejects duplicate keys, so ids must be unique.
            items(state.mistakes, key = { it.id }) { mistake ->
                GlassCard(modifier = Modifier.fillMaxWidth()) {
                    Text(mistake.question, style = typography.subsectionTitle, color = colors.primaryText)
                    Text("Answer: ${mistake.correctAnswer}", style = typography.body, color = colors.success)
                    // The explanation line is left out when it is null, empty or only whitespace.
                    mistake.explanation?.takeIf { it.isNotBlank() }?.let {
                        Text(it, style = typography.caption, color = colors.secondaryText)
                    }
                    // Both actions pass the whole mistake, not just its id, to the view model.
                    Row(modifier = Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        GartaZaOutlinedButton(text = "Resolve", onClick = { viewModel.resolve(mistake) })
                        GartaZaButton(text = "Make flashcard", onClick = { viewModel.convertToFlashcard(mistake) })
                    }
                }
            }
        }
    }
}
