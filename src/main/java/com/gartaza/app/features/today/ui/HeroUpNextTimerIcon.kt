/*
 * Draws the hero's timer icon for the up-next variant at 18dp, in the accent colour passed to the
 * constructor. As a plain class with an operator invoke, an instance is called as icon() from
 * composable code.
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
 * Icône timer du hero (18 dp), teintée avec la couleur d'accent.
 */
internal class HeroUpNextTimerIcon(
    private val colors: GartaZaColors,
) {

    @Composable
    operator fun invoke() {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
            imageVector = Icons.Outlined.Timer,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = colors.accent,
        )
    }

}
