/*
 * Wraps each practice screen in a Scaffold whose top bar holds the title, a Back button and the
 * caller's actions, with the content below. An optional message card sits in a Column above the
 * content rather than inside it, so scrolling the content never moves it. The frame keeps no state
 * of its own, so the caller clears the message through the dismiss callback.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaIconButton
import com.gartaza.app.core.ui.component.GartaZaOutlinedButton
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.theme.GartaZaTheme

/**
 * The practice screens' frame: a top bar with [title], a Back button and [actions] over [content];
 * a [message] stays above the content, whatever is scrolled, until OK dismisses it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PracticeScreenFrame(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    message: String? = null,
    onDismissMessage: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    val colors = GartaZaTheme.colors
    // Scaffold passes the top bar's height as padding, and the Column applies it so nothing is
    // drawn under the bar.
    Scaffold(
        containerColor = colors.background,
        topBar = {
            TopAppBar(
                title = {
                    Text(title, style = GartaZaTheme.typography.sectionTitle, color = colors.primaryText, maxLines = 1, overflow = TextOverflow.Ellipsis)
                },
                navigationIcon = {
                    GartaZaIconButton(onClick = onBack, contentDescription = "Back") {
                        // The icon has no description of its own because the surrounding button
                        // already announces Back.
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null, tint = colors.primaryText)
                    }
                },
                actions = actions,
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background),
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            message?.let { PracticeMessage(it, onDismissMessage) }
            // Weight gives the content all the height left after the message, so a scrolling child
            // gets a bounded height and a message shrinks the content instead of pushing it off
            // screen.
            Box(Modifier.weight(1f)) { content() }
        }
    }
}

@Composable
private fun PracticeMessage(message: String, onDismiss: () -> Unit) {
    GlassCard(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), borderColor = GartaZaTheme.colors.accent) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight lets a long message wrap while the OK button keeps its width at the end of
            // the row.
            Text(message, style = GartaZaTheme.typography.body, color = GartaZaTheme.colors.primaryText, modifier = Modifier.weight(1f))
            GartaZaOutlinedButton(text = "OK", onClick = onDismiss)
        }
    }
}
