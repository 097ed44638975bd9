/*
 * Renders the fixed text "Edit subject" in the injected body typography and primaryText color.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/** "Edit subject" label. */
internal class EditSubjectLabel(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors,
) {
    /**
     * Invoked like a function, e.g. editSubjectLabel(), from composable code only.
     */
    @Composable
    operator fun invoke() {
        Text(
            text = "Edit subject",
            color = colors.primaryText,
            style = typography.body,
        )
    }
}
