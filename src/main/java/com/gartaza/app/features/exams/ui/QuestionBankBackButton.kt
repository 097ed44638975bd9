/*
 * Renders the question bank's back control: a glass icon button holding a 20 dp arrow in the
 * primary text colour that calls onBack.
 */
package com.gartaza.app.features.exams.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GlassIconButton
import com.gartaza.app.theme.GartaZaColors

@Composable
fun QuestionBankBackButton(onBack: () -> Unit, colors: GartaZaColors) {
    GlassIconButton(onBack, "Back") {
        // The auto-mirrored arrow flips in right-to-left layouts, and its null content description
        // gives the icon no label of its own.
        Icon(
            Icons.AutoMirrored.Outlined.ArrowBack,
            null,
            Modifier.size(20.dp),
            tint = colors.primaryText
        )
    }
}
