/*
 * Renders one tappable chip per subject inside a flow row, forming a single-choice picker over a
 * shared MutableState. Each chip compares its subject's id with the current selection to pick its
 * colors, icon and text style. A tap writes that subject into the state, so every chip reading it
 * is restyled on the next recomposition.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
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

@OptIn(ExperimentalLayoutApi::class)
class PlanSessionChipContent(
    private val subjects: List<Subject>,
    private val colors: GartaZaColors,
    private val shapes: GartaZaShapes,
    private val selectedSubject: MutableState<Subject?>,
    private val typography: GartaZaTypography,
) {
    /**
     * Because invoke is an extension on FlowRowScope, it can only be called where both this object
     * and a FlowRowScope are receivers.
     */
    @Composable
    operator fun FlowRowScope.invoke() {
        subjects.forEach { subject ->
            val selected = selectedSubject.value?.id == subject.id
            // A selected chip inverts its colors: the fill and border use the primary text color,
            // and the label uses the background color so it stays readable.
            val chipBg = if (selected) colors.primaryText else colors.surface
            val chipBorder = if (selected) colors.primaryText else colors.border
            val textColor = if (selected) colors.background else colors.primaryText

            Box(
                modifier = Modifier
                    .clip(shapes.button)
                    .background(chipBg)
                    .border(1.dp, chipBorder, shapes.button)
                    .clickable { selectedSubject.value = subject }
                    .padding(horizontal = 14.dp, vertical = 8.dp)
                    .semantics { role = Role.RadioButton },
                contentAlignment = Alignment.Center,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (selected) {
                        // The size of 14dp is applied before the 4dp end padding, so the check
                        // glyph gets 10dp of width plus a 4dp gap before the label.
                        Icon(
                            imageVector = Icons.Outlined.Check,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp).padding(end = 4.dp),
                            tint = colors.background,
                        )
                    }
                    Text(
                        text = subject.name,
                        color = textColor,
                        style = if (selected) typography.bodyMedium else typography.body,
                    )
                }
            }
        }
    }
}
