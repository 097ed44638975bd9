package com.gartaza.app.features.blocker

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GlassButton
import com.gartaza.app.core.ui.component.GlassIconButton
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTheme
import com.gartaza.app.theme.GartaZaTypography

/** The app blocker: the stored on/off switch and a pointer to Android's Do Not Disturb settings. */
@Composable
fun AppBlockerScreen(viewModel: AppBlockerViewModel, onBack: () -> Unit) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val context = LocalContext.current
    val state = viewModel.uiState.collectAsState()
    Column(modifier = Modifier.fillMaxSize().background(colors.background).padding(top = 24.dp)) {
        Row(modifier = Modifier.padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
            GlassIconButton(onClick = onBack, contentDescription = "Back") { ArrowBackIcon(colors) }
            Text(
                "App Blocker",
                color = colors.primaryText,
                style = typography.screenTitle,
                modifier = Modifier.padding(horizontal = 12.dp),
            )
        }
        LazyColumn(
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            item { AccentBlockerCard(context, colors, typography) }
            item { BlockerItemContent(viewModel, colors, typography, state) }
        }
    }
}

/**
 * Do Not Disturb complements the blocker by silencing notifications; the button opens its page
 * of the system settings, or the settings home where a device has no such page.
 */
@Composable
internal fun AccentCardContent(context: Context, colors: GartaZaColors, typography: GartaZaTypography) {
    Text("Silence notifications too", color = colors.primaryText, style = typography.subsectionTitle)
    Spacer(Modifier.height(4.dp))
    Text(
        "Turn on Do Not Disturb while you focus so messages wait until your session ends.",
        color = colors.secondaryText,
        style = typography.caption,
    )
    Spacer(Modifier.height(12.dp))
    GlassButton(
        onClick = {
            try {
                context.startActivity(Intent(Settings.ACTION_ZEN_MODE_PRIORITY_SETTINGS))
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Settings.ACTION_SETTINGS))
            }
        },
        text = "Open Do Not Disturb settings",
    )
}
