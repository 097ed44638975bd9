/*
 * Renders the outlined EditNote icon at 18dp, smaller than the 20dp Add and MoreVert slots, tinted
 * with primaryText.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

/** Edit-note icon slot. */
internal class EditNoteIconSlot(
    private val colors: GartaZaColors,
) {
    /**
     * Operator invoke lets an instance be called as slot() within composable code.
     */
    @Composable
    operator fun invoke() {
        // A null contentDescription means screen readers do not announce the icon.
        Icon(
            imageVector = Icons.Outlined.EditNote,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = colors.primaryText,
        )
    }
}
