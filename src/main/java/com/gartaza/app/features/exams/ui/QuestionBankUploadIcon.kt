/*
 * Draws the question bank's upload symbol as a 20 dp outlined file-upload icon in the theme accent
 * colour, with a null content description.
 */
package com.gartaza.app.features.exams.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.theme.GartaZaColors

@Composable
fun QuestionBankUploadIcon(colors: GartaZaColors) {
    Icon(
        Icons.Outlined.FileUpload,
        null,
        Modifier.size(20.dp),
        tint = colors.accent
    )
}
