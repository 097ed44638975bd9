/*
 * Draws the card shown in the due queue when nothing is waiting for review: a check icon, a bold
 * heading and a muted caption, centred inside a translucent bordered box. The theme's shapes,
 * colours and typography come in as parameters, so the caller decides which theme objects apply.
 * The order of the box modifiers matters. clip comes before background so the fill follows the
 * card shape. The border reuses the same shape so its outline lines up with the fill. padding
 * comes last, so the 32.dp inset sits inside the border rather than outside it.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaShapes
import com.gartaza.app.theme.GartaZaTypography

/**
 * Empty-state card for the due queue. It is an extension on LazyItemScope, so it can only be
 * called inside a lazy list item.
 */
@Composable
internal fun LazyItemScope.DueQueueEmptyState(
    shapes: GartaZaShapes,
    colors: GartaZaColors,
    typography: GartaZaTypography
) {
    // Empty state when no items in repetition queue
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shapes.card)
            .background(colors.cardBackground.copy(alpha = 0.5f))
            .border(0.5.dp, colors.border.copy(alpha = 0.2f), shapes.card)
            .padding(32.dp),
        contentAlignment = Alignment.Center
    ) {
        // The Box centres this column as a whole, and the column centres each of its children
        // horizontally.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // contentDescription is null, so screen readers skip the icon. The heading below
            // carries the meaning.
            Icon(
                imageVector = Icons.Outlined.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = colors.accent
            )
            // The 10.dp gap sets the icon apart from the heading, while the 4.dp gap lower down
            // keeps heading and caption together.
            Spacer(modifier = Modifier.height(10.dp))
            // The heading reuses the body style with only the weight raised to SemiBold, so it
            // keeps the body's size and line height.
            Text(
                text = "Memory Retention on Track",
                style = typography.body.copy(fontWeight = FontWeight.SemiBold),
                color = colors.primaryText
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The caption uses the secondary text colour and smaller style so it reads as a note
            // under the heading rather than a second heading.
            Text(
                text = "No spaced repetition reviews are due right now.",
                style = typography.caption,
                color = colors.secondaryText
            )
        }
    }
}
