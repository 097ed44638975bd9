/*
 * Supplies three menu entries, diagnostic, rename and delete, for a dropdown's column scope, and
 * each collapses the menu through menuExpanded before running its own callback.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

internal class SubjectRowDropdownMenuContent(
    private val onOpenDiagnostic: () -> Unit,
    private val onRename: () -> Unit,
    private val onDelete: () -> Unit,
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors,
    private val menuExpanded: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.Content() {
        // Clearing the flag before the callback hides the menu on every choice, even if the
        // callback then throws.
        DropdownMenuItem(
            text = { diagnosticItemText(typography, colors) },
            onClick = {
                menuExpanded.value = false
                onOpenDiagnostic()
            },
        )
        DropdownMenuItem(
            text = { renameItemText(typography, colors) },
            onClick = {
                menuExpanded.value = false
                onRename()
            },
        )
        DropdownMenuItem(
            text = { deleteItemText(typography, colors) },
            onClick = {
                menuExpanded.value = false
                onDelete()
            },
        )
    }
}
