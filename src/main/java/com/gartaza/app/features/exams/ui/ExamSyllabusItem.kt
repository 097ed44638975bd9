/*
 * Draws the header of the exam syllabus checklist as one lazy list item: a title, a count of
 * mastered chapters with a percentage, a progress bar and a row of category filter chips. The
 * class keeps the UI state, theme objects and view model, and its invoke operator lets the caller
 * use an instance like a composable function. Every value is read from uiState.value during
 * composition, so each new state redraws the header. Tapping a chip only calls
 * viewModel.filterRevisionCategory, and the highlighted chip comes back through the state's
 * selectedCategoryFilter.
 */
package com.gartaza.app.features.exams.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.gartaza.app.core.ui.component.GartaZaProgressBar
import com.gartaza.app.domain.model.ExamRevisionCategory
import com.gartaza.app.features.exams.viewmodel.ExamUiState
import com.gartaza.app.features.exams.viewmodel.ExamViewModel
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

import kotlin.math.roundToInt

// ========== Syllabus Header and category filter chips ==========
internal class ExamSyllabusItem(
    private val uiState: State<ExamUiState>,
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors,
    private val viewModel: ExamViewModel
) {

    @Composable
    operator fun invoke(scopeParam: LazyItemScope) {
        val totalCount = uiState.value.revisionChapters.size
        // The revised count comes from its own state field and is not counted from the chapter
        // list here.
        val revisedCount = uiState.value.revisedChaptersCount
        // The percentage is a whole number from 0 to 100, and an empty chapter list gives 0 so
        // nothing is divided by zero; for example, 7 of 9 gives 700 / 9 = 77.8, which rounds to
        // 78, and a revised count above the total is capped at 100.
        val percent = if (totalCount > 0) (revisedCount * 100f / totalCount).roundToInt().coerceIn(0, 100) else 0

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Syllabus Revision Checklist", color = colors.primaryText, style = typography.sectionTitle)
                    // The accent colour depends on the rounded percentage, so 199 of 200 (99.5,
                    // which rounds to 100) already shows it.
                    Text(
                        "$revisedCount of $totalCount Mastered ($percent%)",
                        color = if (percent == 100) colors.accent else colors.secondaryText,
                        fontWeight = FontWeight.SemiBold,
                        style = typography.caption
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                // The bar gets the same whole-number percentage as the text, so the two always
                // match.
                GartaZaProgressBar(
                    progress = percent,
                    modifier = Modifier.fillMaxWidth(),
                    height = 5.dp
                )
                Spacer(modifier = Modifier.height(12.dp))

                // ========== Category filter chips ==========
                // Scrolls sideways when the four chips are wider than the screen.
                Row(
                    modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // This chip is selected when there is no filter, and it shows the same total
                    // as the header count.
                    FilterCategoryChip(
                        text = "All (${uiState.value.revisionChapters.size})",
                        isSelected = uiState.value.selectedCategoryFilter == null,
                        onClick = { viewModel.filterRevisionCategory(null) }
                    )
                    // Each category chip compares the filter with a different enum value, so at
                    // most one of them is selected at a time.
                    FilterCategoryChip(
                        text = "Need Revision (${uiState.value.needRevisionCount})",
                        isSelected = uiState.value.selectedCategoryFilter == ExamRevisionCategory.NEED_REVISION,
                        onClick = { viewModel.filterRevisionCategory(ExamRevisionCategory.NEED_REVISION) }
                    )
                    FilterCategoryChip(
                        text = "Practice (${uiState.value.practiceCount})",
                        isSelected = uiState.value.selectedCategoryFilter == ExamRevisionCategory.PRACTICE,
                        onClick = { viewModel.filterRevisionCategory(ExamRevisionCategory.PRACTICE) }
                    )
                    FilterCategoryChip(
                        text = "Strong (${uiState.value.strongCount})",
                        isSelected = uiState.value.selectedCategoryFilter == ExamRevisionCategory.STRONG,
                        onClick = { viewModel.filterRevisionCategory(ExamRevisionCategory.STRONG) }
                    )
                }
            }
    }

}
