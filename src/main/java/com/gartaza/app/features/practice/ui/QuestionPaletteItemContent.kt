/*
 * Draws one numbered, clickable cell of a quiz question palette in Compose, styled by whether the
 * question is current, flagged or answered. The instance holds the item list, UI state, theme
 * values and selection callback, and the grid calls invoke once per cell index. Taps report the
 * question's original position back through onSelectQuestion.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.gartaza.app.domain.model.QuizQuestion
import com.gartaza.app.features.practice.viewmodel.QuizRunnerUiState
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaShapes
import com.gartaza.app.theme.GartaZaTypography

/**
 * Everything a cell reads comes from constructor values, so a cell shows whichever uiState this
 * instance was built with.
 */
internal class QuestionPaletteItemContent(
    private val items: List<Triple<Int, QuizQuestion, Boolean>>,
    private val uiState: QuizRunnerUiState,
    private val shapes: GartaZaShapes,
    private val colors: GartaZaColors,
    private val onSelectQuestion: (Int) -> Unit,
    private val typography: GartaZaTypography,
) {

    // Renders one cell of the question palette grid; each item is (original index, question, answered).
    @Composable
    operator fun invoke(
        itemScope: LazyGridItemScope,
        index: Int,
    ) {
        // The grid index and the original index can differ: if items[0] is (5, q, true), cell 0 is
        // labelled "6" and selects question 5. An index outside items makes List.get throw
        // IndexOutOfBoundsException.
        val originalIndex = items[index].first
        val question = items[index].second
        val isAnswered = items[index].third
        // Current-ness is matched on the original index, not the cell's grid position.
        val isCurrent = originalIndex == uiState.currentQuestionIndex
        // Flags are looked up by question id, so they follow the question regardless of its
        // position in items.
        val isFlagged = question.id in uiState.flaggedQuestionIds
        val flaggedColor = Color(0xFFD39A3A)
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(shapes.button)
                .background(
                    when {
                        // Order sets priority: current beats flagged, which beats answered, so a
                        // current question that is also flagged and answered gets the accent fill.
                        isCurrent -> colors.accent
                        isFlagged -> flaggedColor.copy(alpha = 0.25f)
                        isAnswered -> colors.cardBackground
                        else -> colors.surface
                    }
                )
                .border(
                    width = if (isCurrent) 2.dp else 1.dp,
                    color = when {
                        // The border follows the same priority as the fill.
                        isCurrent -> colors.accent
                        isFlagged -> flaggedColor
                        isAnswered -> colors.accent.copy(alpha = .5f)
                        else -> colors.border
                    },
                    shape = shapes.button,
                )
                .clickable {
                    // The callback receives the original index, matching what
                    // uiState.currentQuestionIndex is compared against.
                    onSelectQuestion(originalIndex)
                },
            contentAlignment = Alignment.Center,
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Labels are one-based: original index 0 shows "1".
                Text(
                    text = (originalIndex + 1).toString(),
                    style = typography.body,
                    color = when {
                        isCurrent -> colors.background
                        isFlagged -> flaggedColor
                        isAnswered -> colors.primaryText
                        else -> colors.secondaryText
                    },
                    fontWeight = if (isCurrent || isFlagged) FontWeight.Bold else FontWeight.Medium,
                )
                // A current cell takes the current branch everywhere and skips this dot, so its
                // flag is not shown.
                if (isFlagged && !isCurrent) {
                    Box(
                        modifier = Modifier
                            .size(4.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(flaggedColor),
                    )
                }
            }
        }
    }
}
