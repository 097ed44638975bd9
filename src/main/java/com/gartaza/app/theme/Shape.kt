/*
 * Holds the corner shapes, the spacing holder and the composition locals that supply defaults
 * outside a theme. GartaZaSpacing carries no values; the spacing step lives in the Spacing object.
 */
package com.gartaza.app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Corner shapes shared by every theme. */
@Immutable
class GartaZaShapes {
    val button: Shape = RoundedCornerShape(12.dp)
    val card: Shape = RoundedCornerShape(16.dp)
    val surface: Shape = RoundedCornerShape(20.dp)
    /**
     * percent = 50 rounds each corner by half the shorter side, giving fully round ends at any
     * size.
     */
    val statusPill: Shape = RoundedCornerShape(percent = 50)
}

/** Spacing scale provided by [GartaZaTheme]; screens read [Spacing] directly. */
@Immutable
class GartaZaSpacing

/** Fixed spacing steps. */
object Spacing {
    val sm: Dp = 8.dp
}

/** Default instances apply wherever no enclosing GartaZaTheme provides one. */
val LocalGartaZaShapes = staticCompositionLocalOf { GartaZaShapes() }
val LocalGartaZaSpacing = staticCompositionLocalOf { GartaZaSpacing() }
