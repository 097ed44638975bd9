/*
 * Renders a full-width card inside a lazy list item, with the theme accent color at 8% opacity as
 * its background, and places AccentCardContent inside it.
 */
package com.gartaza.app.features.blocker

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/**
 * Declared on LazyItemScope, so it can only be called from within a lazy list item block.
 */
@Composable
internal fun LazyItemScope.AccentBlockerCard(
    context: Context,
    colors: GartaZaColors,
    typography: GartaZaTypography
) {
    GlassCard(
        modifier = Modifier.fillMaxWidth(),
        containerColor = colors.accent.copy(alpha = 0.08f)
    ) {
        AccentCardContent(
            context = context,
            colors = colors,
            typography = typography
        )
    }
}
