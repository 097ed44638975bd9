/*
 * Draws the chapter picker for the session editor as a set of chips inside the caller's flow row.
 * The first chip stands for the whole subject, and the chips after it come from the chapter list
 * in the order given. Tapping a chip only reports the choice through the callback. The caller must
 * pass the new id back as selectedChapterId before any chip shows as highlighted.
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

import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaShapes
import com.gartaza.app.theme.GartaZaTypography

/**
 * The chapter chips inside a flow row: an "Entire subject" chip (no chapter
 * selected) followed by one chip per chapter. Each chip acts as a radio button.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.EditSessionChapterChips(
    chaptersForSubject: List<Chapter>,
    selectedChapterId: String?,
    onSelectedChapter: (String?) -> Unit,
    colors: GartaZaColors,
    shapes: GartaZaShapes,
    typography: GartaZaTypography
) {
    // A null id means no chapter is picked. If the id matches none of the chapters, no chip is
    // highlighted at all.
    val entireSubjectSelected = selectedChapterId == null
    // Clip comes before background so the fill follows the button shape. Clickable comes before
    // padding, so the padded area is also tappable.
    val entireSubjectModifier = Modifier
        .clip(shapes.button)
        .background(if (entireSubjectSelected) colors.primaryText else colors.surface)
        .border(1.dp, if (entireSubjectSelected) colors.primaryText else colors.border, shapes.button)
        .clickable { onSelectedChapter(null) }
        .padding(horizontal = 12.dp, vertical = 8.dp)
        .semantics { role = Role.RadioButton }
    Box(modifier = entireSubjectModifier, contentAlignment = Alignment.Center) {
        // When unselected, this label uses secondaryText, while chapter labels use primaryText.
        Text(
            text = "Entire subject",
            color = if (entireSubjectSelected) colors.background else colors.secondaryText,
            style = if (entireSubjectSelected) typography.bodyMedium else typography.body
        )
    }
    // With an empty list, only the "Entire subject" chip is shown.
    for (chapter in chaptersForSubject) {
        // Chips are matched by id. If two chapters share an id, both are highlighted.
        val isSelected = selectedChapterId == chapter.id
        val modifier = Modifier
            .clip(shapes.button)
            .background(if (isSelected) colors.primaryText else colors.surface)
            .border(1.dp, if (isSelected) colors.primaryText else colors.border, shapes.button)
            .clickable { onSelectedChapter(chapter.id) }
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .semantics { role = Role.RadioButton }
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            // A selected chip swaps its colours: the fill becomes primaryText and the label takes
            // the background colour.
            Text(
                text = chapter.name,
                color = if (isSelected) colors.background else colors.primaryText,
                style = if (isSelected) typography.bodyMedium else typography.body
            )
        }
    }
}
