/*
 * Draws the "Tasks" heading in the theme's subsection title style and primary text color, packaged
 * as an object that can be passed wherever a composable lambda is expected.
 */
package com.gartaza.app.features.tasks.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

internal class TasksScreenTitle(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "Tasks",
            style = typography.subsectionTitle,
            color = colors.primaryText,
        )
    }
}
