/*
 * Renders one row of the daily plan: a round numbered badge, then a title line that joins the
 * block type's label with its title, and a caption giving the reason. The whole row is clickable.
 * Because padding comes after clickable in the modifier chain, the click target includes the
 * padding.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.gartaza.app.domain.engine.DailyBlockType
import com.gartaza.app.domain.engine.DailyPlanBlock
import com.gartaza.app.theme.GartaZaTheme

/** One numbered block of the daily plan: what to do, on which chapter, and why. */
@Composable
internal fun DailyPlanBlockRow(indexOneBased: Int, block: DailyPlanBlock, onClick: () -> Unit) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 28dp badge clipped to the status pill shape and filled with the accent colour at 15%
        // alpha, with the number drawn on top in full accent.
        Box(
            modifier = Modifier.size(28.dp).clip(GartaZaTheme.shapes.statusPill).background(colors.accent.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center,
        ) {
            Text("$indexOneBased", color = colors.accent, style = typography.bodyMedium)
        }
        Spacer(Modifier.width(12.dp))
        Column {
            // For example, a STUDY_CHAPTER block titled "Optics" reads "Study · Optics".
            Text("${block.type.label} · ${block.title}", color = colors.primaryText, style = typography.bodyMedium)
            Text(block.reason, color = colors.secondaryText, style = typography.caption)
        }
    }
}

/**
 * Private display labels. The when has no else branch, so a new DailyBlockType will not compile
 * until it is given a label here.
 */
private val DailyBlockType.label: String
    get() = when (this) {
        DailyBlockType.ACTIVE_RECALL -> "Active recall"
        DailyBlockType.MISTAKE_REVIEW -> "Review mistakes"
        DailyBlockType.STUDY_CHAPTER -> "Study"
        DailyBlockType.PRACTICE_QUIZ -> "Practice quiz"
    }
