/*
 * Renders a single-choice set of chips: one "None" chip, then one chip per subject in list order.
 * The selection lives in the shared MutableState passed in. Each chip reads that state to pick its
 * colors and text style, and writes to it on click, so a recomposition restyles every chip at
 * once.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaShapes
import com.gartaza.app.theme.GartaZaTypography

/**
 * Holds theme values, the subject list and the selection state; calling it emits the chips into
 * whatever layout invokes it.
 */
@OptIn(ExperimentalLayoutApi::class)
internal class EditTaskBottomSheetFlowContent(
    private val colors: GartaZaColors,
    private val shapes: GartaZaShapes,
    private val selectedSubjectState: MutableState<Subject?>,
    private val subjects: List<Subject>,
    private val typography: GartaZaTypography
) {
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
      // "None" chip: selected while no subject is chosen, clears the selection on click
      val selected = selectedSubjectState.value == null
      val noneContainer = if (selected) {
        colors.primaryText
      } else {
        colors.surface
      }
      // When selected, the border uses the same color as the fill, so only unselected chips show a
      // visible outline.
      val noneContent = if (selected) {
        colors.primaryText
      } else {
        colors.border
      }
      val noneLabel = if (selected) {
        colors.background
      } else {
        colors.secondaryText
      }
      // Clipping before the background makes the fill follow the button shape, and the border is
      // drawn with that same shape.
      val noneBordered = Modifier
        .clip(shapes.button)
        .background(noneContainer)
        .border(1.dp, noneContent, shapes.button)
      // Keyed on the state object, so the lambda is reused across recompositions and rebuilt only
      // if a different state instance is passed.
      val onClick = remember(selectedSubjectState) {
        { selectedSubjectState.value = null }
      }
      // Clickable comes before padding, so the whole chip, including its 12dp by 8dp padding,
      // responds to taps.
      val noneModifier = noneBordered
        .clickable(onClick = onClick)
        .padding(
          horizontal = 12.dp,
          vertical = 8.dp
        )
      // The radio button role tells accessibility services that each chip is one option in a
      // single-choice group.
      val radioRole = remember {
        { semanticsReceiver: SemanticsPropertyReceiver ->
          semanticsReceiver.role = Role.RadioButton
        }
      }
      Box(
        modifier = noneModifier.semantics(properties = radioRole),
        contentAlignment = Alignment.Center
      ) {
        val noneTextStyle = if (selected) {
          typography.bodyMedium
        } else {
          typography.body
        }
        Text(
          text = "None",
          color = noneLabel,
          style = noneTextStyle
        )
      }
      subjects.forEach { subject ->
          val selected = selectedSubjectState.value?.id == subject.id
          val chipContainer = if (selected) {
            colors.primaryText
          } else {
            colors.surface
          }
          val chipContent = if (selected) {
            colors.primaryText
          } else {
            colors.border
          }
          // Unselected subject labels use primaryText, while the unselected "None" label uses
          // secondaryText, so "None" reads as muted.
          val chipLabel = if (selected) {
            colors.background
          } else {
            colors.primaryText
          }
          val chipBordered = Modifier
            .clip(shapes.button)
            .background(chipContainer)
            .border(1.dp, chipContent, shapes.button)
          // Keyed on the subject as well, so each chip's lambda captures and stores its own
          // subject.
          val onClick = remember(selectedSubjectState, subject) {
            { selectedSubjectState.value = subject }
          }
          val chipModifier = chipBordered
            .clickable(onClick = onClick)
            .padding(
              horizontal = 12.dp,
              vertical = 8.dp
            )
          val radioRole = remember {
            { semanticsReceiver: SemanticsPropertyReceiver ->
              semanticsReceiver.role = Role.RadioButton
            }
          }
          Box(
            modifier = chipModifier.semantics(properties = radioRole),
            contentAlignment = Alignment.Center
          ) {
            // A selected chip switches its label to bodyMedium, so the heavier text weight also
            // marks the choice.
            val subjectTextStyle = if (selected) {
              typography.bodyMedium
            } else {
              typography.body
            }
            Text(
              text = subject.name,
              color = chipLabel,
              style = subjectTextStyle
            )
          }
        }
    }
}
