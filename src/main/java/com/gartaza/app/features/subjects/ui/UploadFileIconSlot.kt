/*
 * Renders the outlined UploadFile icon at 18dp, tinted with accent, the same color
 * DeleteSubjectLabel uses for its text.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.UploadFile
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

/** Upload-file icon slot. */
internal class UploadFileIconSlot(
    private val colors: GartaZaColors,
) {
    /**
     * Operator invoke allows slot() calls from inside a composable.
     */
    @Composable
    operator fun invoke() {
        // A null contentDescription makes the icon purely decorative.
        Icon(
            imageVector = Icons.Outlined.UploadFile,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = colors.accent,
        )
    }
}
