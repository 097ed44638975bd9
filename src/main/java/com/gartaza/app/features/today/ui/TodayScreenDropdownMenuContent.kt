/*
 * Emits the Today screen's overflow menu entries in a ColumnScope, so it is meant to be called
 * inside a dropdown menu's content lambda. The entries appear top to bottom in the order they are
 * declared, with a divider before the last one. Most entries hand off to a callback supplied by
 * the caller. Plan Session goes straight to the view model. Reset Today only raises the
 * showResetConfirmDialog flag. Both MutableState parameters belong to the caller: this composable
 * only writes to them and never reads them, so the caller must observe menuExpanded to hide the
 * menu and showResetConfirmDialog to react to a reset request.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.AutoStories
import androidx.compose.material.icons.outlined.Block
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.gartaza.app.core.ui.component.GartaZaDivider
import com.gartaza.app.features.today.viewmodel.TodayViewModel
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/** Entries of the Today screen's overflow menu; every entry closes the menu before acting. */
@Composable
internal fun ColumnScope.TodayScreenDropdownMenuContent(
    onOpenNotifications: () -> Unit,
    onOpenAi: () -> Unit,
    onOpenSearch: () -> Unit,
    viewModel: TodayViewModel,
    onOpenExams: () -> Unit,
    onOpenTimer: () -> Unit,
    onOpenRevision: () -> Unit,
    onOpenBlocker: () -> Unit,
    typography: GartaZaTypography,
    colors: GartaZaColors,
    menuExpanded: MutableState<Boolean>,
    showResetConfirmDialog: MutableState<Boolean>,
) {
    // The menu state is set to false before onOpenNotifications runs. That keeps the flag closed
    // even if the callback navigates away or throws.
    DropdownMenuItem(
        text = {
            Text(
                text = "Notifications",
                color = colors.textPrimary,
                style = typography.bodyMedium,
            )
        },
        onClick = {
            menuExpanded.value = false
            onOpenNotifications()
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Outlined.Notifications,
                contentDescription = null,
                tint = colors.iconSecondary,
            )
        },
    )
    // Every icon here has a null contentDescription, so accessibility services rely only on the
    // Text label to announce the entry.
    DropdownMenuItem(
        text = {
            Text(
                text = "AI Helper",
                color = colors.textPrimary,
                style = typography.bodyMedium,
            )
        },
        onClick = {
            menuExpanded.value = false
            onOpenAi()
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Outlined.AutoAwesome,
                contentDescription = null,
                tint = colors.iconSecondary,
            )
        },
    )
    // Every entry takes textPrimary, bodyMedium and iconSecondary from the passed theme objects.
    // To restyle one entry, change that entry's own Text or Icon; changing the theme restyles all
    // of them.
    DropdownMenuItem(
        text = {
            Text(
                text = "Search",
                color = colors.textPrimary,
                style = typography.bodyMedium,
            )
        },
        onClick = {
            menuExpanded.value = false
            onOpenSearch()
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Outlined.Search,
                contentDescription = null,
                tint = colors.iconSecondary,
            )
        },
    )
    // This is the only entry that calls the view model instead of a callback. The plan-session
    // sheet is opened through openPlanSessionSheet, and that is why viewModel is a parameter at
    // all.
    DropdownMenuItem(
        text = {
            Text(
                text = "Plan Session",
                color = colors.textPrimary,
                style = typography.bodyMedium,
            )
        },
        onClick = {
            menuExpanded.value = false
            viewModel.openPlanSessionSheet()
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Outlined.CalendarMonth,
                contentDescription = null,
                tint = colors.iconSecondary,
            )
        },
    )
    // Exams and the next three entries follow the Notifications pattern: clear menuExpanded, then
    // invoke their zero-argument callback.
    DropdownMenuItem(
        text = {
            Text(
                text = "Exams",
                color = colors.textPrimary,
                style = typography.bodyMedium,
            )
        },
        onClick = {
            menuExpanded.value = false
            onOpenExams()
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Outlined.School,
                contentDescription = null,
                tint = colors.iconSecondary,
            )
        },
    )
    // Study Timer delegates to onOpenTimer. Where the timer lives is decided entirely by the
    // caller.
    DropdownMenuItem(
        text = {
            Text(
                text = "Study Timer",
                color = colors.textPrimary,
                style = typography.bodyMedium,
            )
        },
        onClick = {
            menuExpanded.value = false
            onOpenTimer()
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Outlined.Timer,
                contentDescription = null,
                tint = colors.iconSecondary,
            )
        },
    )
    // Daily Revision hands control to onOpenRevision. Its AutoStories icon is the only thing that
    // sets it apart visually.
    DropdownMenuItem(
        text = {
            Text(
                text = "Daily Revision",
                color = colors.textPrimary,
                style = typography.bodyMedium,
            )
        },
        onClick = {
            menuExpanded.value = false
            onOpenRevision()
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Outlined.AutoStories,
                contentDescription = null,
                tint = colors.iconSecondary,
            )
        },
    )
    // Blocker Log is the last entry that only delegates to a callback before the divider.
    DropdownMenuItem(
        text = {
            Text(
                text = "Blocker Log",
                color = colors.textPrimary,
                style = typography.bodyMedium,
            )
        },
        onClick = {
            menuExpanded.value = false
            onOpenBlocker()
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Outlined.Block,
                contentDescription = null,
                tint = colors.iconSecondary,
            )
        },
    )
    // The divider sets the reset entry apart from the entries above it in the menu.
    GartaZaDivider()
    // No data is reset here. This entry only turns showResetConfirmDialog true, and whatever
    // observes that state decides what happens next. Tapping it again while the flag is already
    // true leaves the state unchanged.
    DropdownMenuItem(
        text = {
            Text(
                text = "Reset Today",
                color = colors.textPrimary,
                style = typography.bodyMedium,
            )
        },
        onClick = {
            // Resetting asks for confirmation first.
            menuExpanded.value = false
            showResetConfirmDialog.value = true
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Outlined.DeleteOutline,
                contentDescription = null,
                tint = colors.iconSecondary,
            )
        },
    )
}
