/*
 * Wraps the app's content in a modal navigation drawer that lists the top-level sections. The
 * drawer state lives here. Content receives openDrawer, and the system back closes an open drawer.
 * Picking a section closes the drawer and navigates while keeping Today at the bottom of the
 * stack. The current back-stack entry's route decides which item shows as selected.
 */
package com.gartaza.app.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.LocalLibrary
import androidx.compose.material.icons.outlined.Insights
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Today
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.gartaza.app.theme.GartaZaTheme
import kotlinx.coroutines.launch

/** One top-level section the drawer lists. */
internal data class DrawerSection(val label: String, val icon: ImageVector, val route: String)

/** The drawer's sections, Today first. */
internal val drawerSections = listOf(
    DrawerSection("Today", Icons.Outlined.Today, Screen.Today.route),
    DrawerSection("Notifications", Icons.Outlined.Notifications, Screen.NotificationCenter.route),
    DrawerSection("Subjects", Icons.AutoMirrored.Outlined.MenuBook, Screen.Subjects.route),
    DrawerSection("Exams", Icons.Outlined.School, Screen.Exams.route),
    DrawerSection("Study Timer", Icons.Outlined.Timer, Screen.StudyTimer.route),
    DrawerSection("More", Icons.Outlined.MoreHoriz, Screen.More.route),
    DrawerSection("Settings", Icons.Outlined.Settings, Screen.Settings.route),
    DrawerSection("Library", Icons.Outlined.LocalLibrary, Screen.Library.route),
    DrawerSection("Progress", Icons.Outlined.Insights, Screen.Progress.route),
    DrawerSection("Planner", Icons.Outlined.CalendarMonth, Screen.Planner.route),
)

/**
 * The navigation drawer around [content], which gets the callback that opens it. Picking a
 * section goes there on top of Today, so back returns to Today; back closes an open drawer.
 */
@Composable
internal fun GartaZaDrawer(navController: NavHostController, content: @Composable (openDrawer: () -> Unit) -> Unit) {
    /**
     * Starts closed. Opening and closing are suspend animations, which is why the coroutine scope
     * below is needed.
     */
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    /**
     * Remembered per drawerState, so content gets a stable callback. Each call launches its own
     * open animation in the composition's scope.
     */
    val openDrawer: () -> Unit = remember(drawerState) { { scope.launch { drawerState.open() } } }
    /**
     * Read as state, so every navigation recomposes the drawer and moves the highlight. It is
     * compared by equality with each section's route, so a destination missing from drawerSections
     * highlights nothing.
     */
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    val colors = GartaZaTheme.colors

    /**
     * Active only while the drawer is open. With the drawer closed, the back press falls through
     * to navigation.
     */
    BackHandler(enabled = drawerState.isOpen) { scope.launch { drawerState.close() } }
    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = drawerState.isOpen,
        drawerContent = {
            // A closed drawer offers its entries to no one: accessibility services skip them.
            val hidden = drawerState.currentValue == DrawerValue.Closed && drawerState.targetValue == DrawerValue.Closed
            ModalDrawerSheet(
                modifier = if (hidden) Modifier.clearAndSetSemantics {} else Modifier,
                drawerContainerColor = colors.surface,
            ) {
                // The sections scroll, so the last ones stay reachable on a short screen.
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    Spacer(Modifier.height(16.dp))
                    drawerSections.forEach { section ->
                        NavigationDrawerItem(
                            label = { Text(section.label, style = GartaZaTheme.typography.bodyMedium) },
                            icon = { Icon(section.icon, null) },
                            selected = currentRoute == section.route,
                            onClick = {
                                scope.launch { drawerState.close() }
                                navController.navigate(section.route) {
                                    // Pops every entry above Today but keeps Today itself, so back
                                    // from any section picked here lands on Today.
                                    popUpTo(Screen.Today.route)
                                    // Picking the section already on top does not stack a second
                                    // copy of it.
                                    launchSingleTop = true
                                }
                            },
                            modifier = Modifier.padding(horizontal = 12.dp),
                            colors = NavigationDrawerItemDefaults.colors(
                                selectedContainerColor = colors.accent.copy(alpha = 0.15f),
                                selectedTextColor = colors.primaryText,
                                unselectedTextColor = colors.secondaryText,
                                selectedIconColor = colors.accent,
                                unselectedIconColor = colors.secondaryText,
                            ),
                        )
                    }
                }
            }
        },
    ) {
        // Content is composed once here with the remembered openDrawer, which is the only handle
        // its screens have on the drawer.
        content(openDrawer)
    }
}
