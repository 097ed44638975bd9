/*
 * Renders one clickable chip per subject into an enclosing flow row and highlights the chip whose
 * id matches the selected subject. Tapping a chip only reports that subject through onSelect, so
 * the caller must keep the selection and pass it back as selected for the highlight to move.
 */
package com.gartaza.app.features.planner.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
 * Being an extension on FlowRowScope, this can only be called inside a FlowRow content block,
 * which wraps the chips onto new lines.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.SubjectChips(
    subjects: List<Subject>,
    selected: Subject?,
    onSelect: (Subject) -> Unit,
    colors: GartaZaColors,
    shapes: GartaZaShapes,
    typography: GartaZaTypography,
) {
    subjects.forEach { subject ->
        val isSelected = selected?.id == subject.id
        // A selected chip inverts the palette: its fill and border both take primaryText and its
        // label takes the background color, so the border blends into the fill.
        val chipBg = if (isSelected) colors.primaryText else colors.surface
        val chipBorder = if (isSelected) colors.primaryText else colors.border
        val chipText = if (isSelected) colors.background else colors.primaryText
        Box(
            modifier = Modifier
                .clip(shapes.button)
                .background(chipBg)
                .border(width = 1.dp, color = chipBorder, shape = shapes.button)
                .clickable(
                    onClick = { onSelect(subject) },
                )
                .padding(horizontal = 14.dp, vertical = 8.dp)
                .semantics(mergeDescendants = false) {
                    // Each chip is announced as a radio button within the group.
                    role = Role.RadioButton
                },
            contentAlignment = Alignment.Center,
        ) {
            // The selected label also switches to the bodyMedium style.
            Text(
                text = subject.name,
                style = if (isSelected) typography.bodyMedium else typography.body,
                color = chipText,
            )
        }
    }
}
