/*
 * Supplies a top-bar action, callable with a RowScope, that draws a plus icon button which opens
 * the add-task sheet through the view model.
 */
package com.gartaza.app.features.tasks.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaIconButton
import com.gartaza.app.features.tasks.viewmodel.TasksViewModel
import com.gartaza.app.theme.GartaZaColors

internal class TasksScreenAddButton(
    private val viewModel: TasksViewModel,
    private val colors: GartaZaColors,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Remembered per view model, so recompositions reuse the same bound reference as onClick;
        // a new one is made only when the view model changes.
        val onAdd = remember(viewModel) { viewModel::openAddTaskSheet }
        GartaZaIconButton(
            onClick = onAdd,
            contentDescription = "Add task",
        ) {
            // The icon has no description of its own; the "Add task" label is given to the button.
            Icon(imageVector = Icons.Outlined.Add, contentDescription = null, modifier = Modifier.size(22.dp), tint = colors.primaryText)
        }
    }
}
