/*
 * Shows the blocker's toggle content as one lazy list item inside a full-width GlassCard, passing
 * the view model, theme values and state through to GlassCardContent.
 */
package com.gartaza.app.features.blocker

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

@Composable
internal fun LazyItemScope.BlockerItemContent(
    viewModel: AppBlockerViewModel,
    colors: GartaZaColors,
    typography: GartaZaTypography,
    state: State<AppBlockerUiState>
) {
    GlassCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        GlassCardContent(
            viewModel = viewModel,
            colors = colors,
            typography = typography,
            state = state
        )
    }
}
