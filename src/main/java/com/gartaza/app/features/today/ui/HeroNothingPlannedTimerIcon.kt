/*
 * Draws the hero's timer icon for its nothing-planned variant, identical in look to
 * HeroUpNextTimerIcon. It does not implement the composable function type; instead, its operator
 * invoke lets composable code call an instance as icon().
 */
package com.gartaza.app.features.today.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

/**
 * Icône timer du hero (18 dp), teintée avec la couleur d'accent ; même rendu
 * que `HeroUpNextTimerIcon`, pour l'autre variante du hero.
 */
internal class HeroNothingPlannedTimerIcon(
    private val colors: GartaZaColors,
) {

    /**
     * Size and accent tint are fixed here as well as in HeroUpNextTimerIcon, so both must change
     * together for the two icons to stay alike.
     */
    @Composable
    operator fun invoke() {
        // With a null contentDescription the icon is treated as decorative and ignored by
        // accessibility services, matching HeroUpNextTimerIcon.
        Icon(
            imageVector = Icons.Outlined.Timer,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = colors.accent,
        )
    }

}
