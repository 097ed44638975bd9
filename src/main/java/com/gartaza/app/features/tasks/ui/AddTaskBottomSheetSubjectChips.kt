/*
 * Renders a single-choice row of chips, a "None" chip followed by one chip per subject. The choice
 * lives in the caller's MutableState: each chip reads it during composition to pick its look, and
 * a click writes null or that subject back. Compose then recomposes, which moves the highlight.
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

import com.gartaza.app.domain.model.Subject
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaShapes
import com.gartaza.app.theme.GartaZaTypography

/**
 * As a FlowRowScope extension, this can only be called from a FlowRow's content lambda, where each
 * chip becomes a separate child that wraps to new lines.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.AddTaskBottomSheetSubjectChips(
  colors: GartaZaColors,
  shapes: GartaZaShapes,
  subjects: List<Subject>,
  selectedSubject: MutableState<Subject?>,
  typography: GartaZaTypography
) {
  // ── None chip ─────────────────────────────────────────────────────────────────
  val isNoneSelected = selectedSubject.value == null
  // When None is selected, the colours invert: primaryText fill with background-coloured text.
  // When it is not, its text uses secondaryText, while subject chips use primaryText.
  val noneBg = if (isNoneSelected) colors.primaryText else colors.surface
  val noneBorder = if (isNoneSelected) colors.primaryText else colors.border
  val noneTextColor = if (isNoneSelected) colors.background else colors.secondaryText
  val noneTextStyle = if (isNoneSelected) typography.bodyMedium else typography.body

  // clip comes before background, so the fill follows the button shape. clickable comes before
  // padding, so the padded area also responds to taps.
  Box(
    modifier = Modifier
      .clip(shapes.button)
      .background(noneBg)
      .border(1.dp, noneBorder, shapes.button)
      .clickable { selectedSubject.value = null }
      .padding(horizontal = 12.dp, vertical = 8.dp)
      .semantics {
        // The RadioButton role exposes each chip to accessibility services as one option in a
        // choice.
        role = Role.RadioButton
      },
    contentAlignment = Alignment.Center,
    content = {
      Text(
        text = "None",
        color = noneTextColor,
        style = noneTextStyle
      )
    }
  )

  // ── Subject chips ─────────────────────────────────────────────────────────────
  subjects
    .forEach { subject ->
      val isSelected = selectedSubject.value?.id == subject.id
      // Selection is matched by id rather than object identity, so a stored subject with the same
      // id still highlights this chip.
      val bgColor = if (isSelected) colors.primaryText else colors.surface
      val borderColor = if (isSelected) colors.primaryText else colors.border
      val textColor = if (isSelected) colors.background else colors.primaryText
      val textStyle = if (isSelected) typography.bodyMedium else typography.body

      // If two subjects share an id, both of their chips show as selected at once.
      Box(
        modifier = Modifier
          .clip(shapes.button)
          .background(bgColor)
          .border(1.dp, borderColor, shapes.button)
          .clickable { selectedSubject.value = subject }
          .padding(horizontal = 12.dp, vertical = 8.dp)
          .semantics {
            // This uses the same RadioButton role as the None chip, so all chips read as one group
            // of options.
            role = Role.RadioButton
          },
        contentAlignment = Alignment.Center,
        content = {
          Text(
            text = subject.name,
            color = textColor,
            style = textStyle
          )
        }
      )
    }
}
