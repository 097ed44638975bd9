package com.gartaza.app.core.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.ui.graphics.vector.ImageVector

/** The app's icon set, taken from the Material outlined icons. */
object GartaZaIcons {
    val History: ImageVector = Icons.Outlined.History
    val Settings: ImageVector = Icons.Outlined.Settings
}
