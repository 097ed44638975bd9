package com.gartaza.app.features.ai.ui

import androidx.compose.runtime.Composable

import com.gartaza.app.core.ui.component.GartaZaIconButton
import com.gartaza.app.theme.GartaZaColors

internal class AiAssistantBackButtonContent(
    private val onBack: (() -> Unit)?,
    private val colors: GartaZaColors,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // With a null onBack nothing is drawn, so screens without back navigation show no button.
        if (onBack != null) {
            GartaZaIconButton(
                onClick = onBack,
                contentDescription = "Back",
                // Called, not passed: a class implementing a composable function type has no
                // working generic invoke, so it cannot stand in for a composable lambda.
                icon = { AiAssistantBackIconContent(colors = colors)() },
            )
        }
    }
}
