/*
 * Builds the chapter dropdown items from the timer's UI state, reading the chapter list from
 * uiState each time the content recomposes. Every click sends the choice to the view model and
 * then closes the menu by writing false into the shared expanded flag.
 */
package com.gartaza.app.features.timer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.features.timer.viewmodel.StudyTimerUiState
import com.gartaza.app.features.timer.viewmodel.StudyTimerViewModel
import com.gartaza.app.theme.Spacing
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTheme

// Chapter dropdown entries: one that clears the chapter selection, then one per chapter.
@Composable
internal fun ColumnScope.ChapterMenuContent(
    viewModel: StudyTimerViewModel,
    colors: GartaZaColors,
    chapterMenuExpanded: MutableState<Boolean>,
    uiState: State<StudyTimerUiState>
) {
    val allItemLabel: @Composable () -> Unit = {
        Text(text = "All chapters", style = GartaZaTheme.typography.bodyMedium,
            color = colors.textPrimary)
    }
    // The click lambda is rebuilt only when viewModel changes, so it keeps the chapterMenuExpanded
    // state it captured when it was built.
    val onAllClick = remember(viewModel) {
        {
            viewModel.selectChapter(null)
            chapterMenuExpanded.value = false
        }
    }
    DropdownMenuItem(text = allItemLabel, onClick = onAllClick)
    // An empty chapter list leaves only the all-chapters item in the menu.
    for (chap: Chapter in uiState.value.chapters) {
        // For a stored color of "3A7BD5", the text parsed is "FF3A7BD5", which gives 0xFF3A7BD5,
        // an opaque ARGB color.
        val chapterLabel: @Composable () -> Unit = {
            val color: Color = try {
                // The stored RGB hex is read behind an opaque "FF" alpha. Text that is not
                // base 16 throws, and that chapter shows the accent instead.
                Color(("FF" + chap.color).toLong(16))
            } catch (e: NumberFormatException) {
                colors.accent
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A 10 dp circle filled with the parsed color sits before the name, with a gap of
                // Spacing.sm between them.
                Box(
                    modifier = Modifier.size(10.dp).clip(CircleShape)
                        .background(color)
                ) {}
                Spacer(modifier = Modifier.width(Spacing.sm))
                Text(text = chap.name, style = GartaZaTheme.typography.bodyMedium,
                    color = colors.textPrimary)
            }
        }
        // Keying on chap as well gives each chapter its own remembered lambda, so the click
        // selects the chapter shown in that row.
        val onChapterClick = remember(viewModel, chap) {
            {
                viewModel.selectChapter(chap)
                chapterMenuExpanded.value = false
            }
        }
        DropdownMenuItem(text = chapterLabel, onClick = onChapterClick)
    }
}
