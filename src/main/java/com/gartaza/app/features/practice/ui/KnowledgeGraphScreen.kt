/*
 * Draws the notes of a knowledge graph as cards spaced evenly on a circle, with a straight line
 * for each link between two notes. A text list of the links follows below. The graph comes from
 * KnowledgeGraphViewModel as a nullable state. Until it arrives, only the header with the back
 * button is drawn. Positions are computed in pixels from the measured box on every recomposition.
 * The lines and the note cards both read the same position map, so they stay aligned.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaIconButton
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.features.practice.viewmodel.KnowledgeGraphViewModel
import com.gartaza.app.theme.GartaZaTheme
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The notes placed on a circle with a line for each `[[title]]` link, and the links listed below;
 * tapping a note opens it.
 */
@Composable
fun KnowledgeGraphScreen(
    viewModel: KnowledgeGraphViewModel,
    onBack: () -> Unit,
    onNoteClick: (String) -> Unit,
) {
    val graph by viewModel.graph.collectAsState()
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    Column(Modifier.fillMaxSize().background(colors.background).statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            GartaZaIconButton(onClick = onBack, contentDescription = "Back") {
                Icon(Icons.AutoMirrored.Outlined.ArrowBack, null, tint = colors.primaryText)
            }
            Text("Knowledge Graph", color = colors.primaryText, style = typography.sectionTitle)
        }
        // A null graph ends the column right after the header, so nothing below is drawn until the
        // view model supplies one.
        val current = graph ?: return@Column
        // Maps note id to title for the link list at the bottom.
        val titles = current.notes.associate { it.id to it.title }
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The counts are shown even when there are no notes.
            Text("${current.notes.size} notes · ${current.links.size} links", color = colors.mutedText, style = typography.caption)
            // With no notes the screen stops after the hint. This also keeps the position code
            // below from dividing by a note count of zero.
            if (current.notes.isEmpty()) {
                Text("No notes yet. Write notes and link them with [[Title]] to see them connected.", color = colors.secondaryText, style = typography.body)
                return@Column
            }
            // BoxWithConstraints supplies the measured width and the fixed 360.dp height, which
            // the circle layout needs in pixels.
            BoxWithConstraints(Modifier.fillMaxWidth().height(360.dp)) {
                val density = LocalDensity.current
                val size = with(density) { Offset(maxWidth.toPx(), maxHeight.toPx()) }
                // The radius is half the shorter side minus 48.dp, so cards centred on the circle
                // stay mostly inside the box. For a 1000 x 900 px box at density 2.5, the radius
                // is 450 − 120 = 330 px.
                val radius = min(size.x, size.y) / 2 - with(density) { 48.dp.toPx() }
                val positions = current.notes.mapIndexed { i, note ->
                    val angle = 2 * Math.PI * i / current.notes.size - Math.PI / 2
                    // A single note would otherwise sit alone at the top, so it is placed at the
                    // centre instead.
                    val r = if (current.notes.size == 1) 0f else radius
                    note.id to Offset(size.x / 2 + r * cos(angle).toFloat(), size.y / 2 + r * sin(angle).toFloat())
                }.toMap()
                // The canvas is drawn before the cards, so the lines pass under them. getValue
                // throws if a link names an id missing from notes, so every link must refer to
                // listed notes.
                Canvas(Modifier.fillMaxSize()) {
                    current.links.forEach { (from, to) ->
                        drawLine(colors.accent.copy(alpha = 0.6f), positions.getValue(from), positions.getValue(to), strokeWidth = 3f)
                    }
                }
                current.notes.forEach { note ->
                    val at = positions.getValue(note.id)
                    // The half-size is half of the card's 110.dp maximum width and an assumed
                    // 36.dp height. Subtracting it centres each card on its circle point.
                    val half = with(density) { Offset(55.dp.toPx(), 18.dp.toPx()) }
                    // The lambda form of offset applies the position at layout time. toInt
                    // truncates the pixel position toward zero.
                    Box(Modifier.offset { IntOffset((at.x - half.x).toInt(), (at.y - half.y).toInt()) }.widthIn(max = 110.dp)) {
                        GlassCard(onClick = { onNoteClick(note.id) }, contentPadding = PaddingValues(8.dp)) {
                            Text(note.title, color = colors.primaryText, style = typography.caption, maxLines = 2, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center)
                        }
                    }
                }
            }
            // The links heading and list appear only when there is at least one link.
            if (current.links.isNotEmpty()) {
                Text("Links", color = colors.secondaryText, style = typography.bodyMedium)
                current.links.forEach { (from, to) ->
                    Text("${titles[from]} → ${titles[to]}", color = colors.primaryText, style = typography.body)
                }
            }
        }
    }
}
