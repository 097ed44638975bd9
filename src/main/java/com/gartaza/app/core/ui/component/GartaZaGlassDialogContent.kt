/*
 * Lays out a dialog's contents as a padded vertical stack, in a fixed order, where each optional
 * section appears only when its input is present. The constructor holds the theme objects, texts
 * and callbacks. Calling the instance as a composable function lays them out. Both button handlers
 * are passed straight to the buttons without wrapping.
 */
package com.gartaza.app.core.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

// Dialog body: title, optional message and content, then the button row.
internal class GartaZaGlassDialogContent(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors,
    private val title: String,
    private val message: String?,
    private val content: (@Composable ColumnScope.() -> Unit)?,
    private val dismissButtonText: String?,
    private val onDismiss: (() -> Unit)?,
    private val confirmButtonText: String,
    private val onConfirm: () -> Unit,
    private val confirmEnabled: Boolean
) {
    /**
     * The invoke operator lets a caller write instance() directly, but only from a composable
     * context, since it emits UI.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = colors.primaryText,
                style = typography.sectionTitle.copy(fontWeight = FontWeight.SemiBold)
            )
            // isNullOrBlank skips both null and whitespace-only messages, so "  " shows nothing,
            // and its 10dp spacer is skipped with it so no empty gap remains.
            if (!message.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = message,
                    color = colors.secondaryText,
                    style = typography.body
                )
            }
            // The null check covers both the 14dp gap and the call, and content runs in this
            // Column's ColumnScope.
            if (content != null) {
                Spacer(modifier = Modifier.height(14.dp))
                content()
            }
            // This 24dp gap is always present, so even a title-only dialog keeps it above the
            // buttons.
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both the text and the handler must be non-null; if either is missing, the button
                // and its 10dp spacer are both left out, so no stray gap sits left of the confirm
                // button.
                if (dismissButtonText != null && onDismiss != null) {
                    GartaZaOutlinedButton(text = dismissButtonText, onClick = onDismiss)
                    Spacer(modifier = Modifier.width(10.dp))
                }
                // The confirm button always renders (disabled when confirmEnabled is false) and,
                // with Arrangement.End, sits at the far right.
                GartaZaButton(text = confirmButtonText, onClick = onConfirm, enabled = confirmEnabled)
            }
        }
    }
}
