package com.gartaza.app.features.today.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/**
 * Fixed composable label. Its style and colour come from the injected theme objects, not local
 * defaults.
 */
internal class RevisionToolLabel(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "Revision & Recall",
            style = typography.body,
            color = colors.primaryText
        )
    }
}
