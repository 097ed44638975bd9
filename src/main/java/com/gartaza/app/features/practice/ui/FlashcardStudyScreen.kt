/*
 * Shows a flashcard study session driven by FlashcardStudyViewModel's state flow. Each
 * recomposition reads the state once. It then shows loading text, an end or empty message, or the
 * current card. Flipping, rating and deleting only call into the view model, and the screen
 * redraws from the state it emits next.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaIconButton
import com.gartaza.app.core.ui.component.GartaZaOutlinedButton
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.domain.model.FlashcardRating
import com.gartaza.app.features.practice.viewmodel.FlashcardStudyViewModel
import com.gartaza.app.theme.GartaZaTheme

/** One card at a time: tap to flip, then rate how well it was recalled; the card can be deleted. */
@Composable
fun FlashcardStudyScreen(viewModel: FlashcardStudyViewModel, onBack: () -> Unit) {
    // collectAsState recomposes the screen on each new state emitted by the view model.
    val state by viewModel.uiState.collectAsState()
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    // The current card is read once and reused by the top-bar action and the body, so both agree
    // on whether a card exists.
    val card = state.currentCard
    PracticeScreenFrame(
        title = "Flashcards",
        onBack = onBack,
        actions = {
            if (card != null) {
                // The delete action appears only while a card is shown, so deleteCurrent is never
                // offered on an empty or finished session.
                GartaZaIconButton(onClick = viewModel::deleteCurrent, contentDescription = "Delete card") {
                    Icon(Icons.Outlined.DeleteOutline, contentDescription = null, tint = colors.danger)
                }
            }
        },
    ) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The branches are checked in order. isLoading comes first so a deck that hasn't
            // loaded yet is not reported as empty.
            when {
                state.isLoading -> Text("Loading…", style = typography.body, color = colors.secondaryText)
                card == null -> {
                    // reviewedCount tells a finished session from an empty deck. With 3 reviewed
                    // it shows "Session complete: 3 card(s) reviewed.", and with 0 it shows "No
                    // flashcards to study.".
                    Text(
                        if (state.reviewedCount > 0) "Session complete: ${state.reviewedCount} card(s) reviewed." else "No flashcards to study.",
                        style = typography.sectionTitle,
                        color = colors.primaryText,
                    )
                    // Done only navigates back and starts no new session.
                    GartaZaButton(text = "Done", onClick = onBack)
                }
                else -> {
                    // currentIndex is zero-based, so index 0 in a deck of 5 shows "Card 1 of 5".
                    Text("Card ${state.currentIndex + 1} of ${state.cards.size}", style = typography.caption, color = colors.mutedText)
                    // Tapping the card and pressing "Show answer" both call flip, so either way
                    // reveals the answer.
                    GlassCard(modifier = Modifier.fillMaxWidth().heightIn(min = 180.dp), onClick = viewModel::flip) {
                        Text(if (state.isFlipped) "Answer" else "Question", style = typography.caption, color = colors.mutedText)
                        Text(if (state.isFlipped) card.answer else card.question, style = typography.sectionTitle, color = colors.primaryText)
                    }
                    // Rating buttons appear only after the flip, so a card cannot be rated before
                    // its answer is seen.
                    if (!state.isFlipped) {
                        GartaZaButton(text = "Show answer", onClick = viewModel::flip, modifier = Modifier.fillMaxWidth())
                    } else {
                        Text("How well did you recall it?", style = typography.body, color = colors.secondaryText)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // One button per FlashcardRating entry, in declaration order. The
                            // label is the lowercased name with the first letter capitalised, so a
                            // name such as HARD would read "Hard". weight(1f) gives each button an
                            // equal share of the row.
                            FlashcardRating.entries.forEach { rating ->
                                GartaZaOutlinedButton(
                                    text = rating.name.lowercase().replaceFirstChar { it.uppercase() },
                                    onClick = { viewModel.rate(rating) },
                                    modifier = Modifier.weight(1f),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
