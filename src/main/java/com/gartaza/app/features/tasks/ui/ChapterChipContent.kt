/*
 * Draws a flow row of chapter chips from a caller-owned list, and reads and writes the selected
 * chapter id through caller-owned state. Each chip works out its fill, border, text color and text
 * style from whether its id matches the selection. Any change to either state therefore restyles
 * every chip on the next recomposition.
 */
package com.gartaza.app.features.tasks.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaShapes
import com.gartaza.app.theme.GartaZaTypography

// One selectable chip per chapter; tapping the selected chip clears the selection.
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.ChapterChipContent(
  chaptersForSubjectState: MutableState<List<Chapter>>,
  colors: GartaZaColors,
  shapes: GartaZaShapes,
  selectedChapterIdState: MutableState<String?>,
  typography: GartaZaTypography
) {
  // Reading the list's value during composition means replacing the list redraws the chips; an
  // empty list draws no chips.
  for (chapter in chaptersForSubjectState.value) {
    // A null selection matches no chapter, so every chip then shows as unselected.
    val isSelected = selectedChapterIdState.value == chapter.id
    val bg = if (isSelected) colors.primaryText else colors.surface
    val borderColor = if (isSelected) colors.primaryText else colors.border
    // A selected chip inverts its colors, with background-colored text on a primary-text fill.
    val chipTextColor = if (isSelected) colors.background else colors.primaryText
    Box(
      modifier = Modifier
        .clip(shapes.button)
        .background(bg)
        .border(1.dp, borderColor, shapes.button)
        .clickable {
          // isSelected is captured when the chip is composed, so tapping the selected chip writes
          // null and tapping any other chip writes its id.
          selectedChapterIdState.value = if (isSelected) null else chapter.id
        }
        .padding(horizontal = 12.dp, vertical = 8.dp)
        .semantics(mergeDescendants = false) {
          // Accessibility services announce each chip as a radio button, with no merging of its
          // text.
          role = Role.RadioButton
        },
      contentAlignment = Alignment.Center
    ) {
      Text(
        text = chapter.name,
        style = if (isSelected) typography.bodyMedium else typography.body,
        color = chipTextColor
      )
    }
  }
}
