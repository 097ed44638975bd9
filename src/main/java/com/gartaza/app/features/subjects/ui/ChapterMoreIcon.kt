package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

/** More options icon on the chapter details screen. */
internal class ChapterMoreIcon(private val colors: GartaZaColors) {
    @Composable
    operator fun invoke() {
        // Tinted with secondaryText, unlike the back arrow's primaryText, but sized 20.dp to match
        // it. A null description leaves it unlabelled for screen readers.
        Icon(
            imageVector = Icons.Outlined.MoreVert,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.secondaryText
        )
    }
}

/**
 * The smaller (16 dp) more icon of a chapter row in the subject detail list. contentDescription is
 * null, so screen readers skip this icon; any spoken label has to come from its clickable parent.
 */
@Composable
internal fun ChapterRowMoreIcon(colors: GartaZaColors) {
    Icon(
        imageVector = Icons.Outlined.MoreVert,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = colors.secondaryText
    )
}
