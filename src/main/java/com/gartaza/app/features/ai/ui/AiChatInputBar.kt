/*
 * Renders a chat composer: a row of quick-action chips above a pill-shaped multiline text field
 * with one round button beside it. The composable holds no text state of its own: the caller
 * passes `text` in and must feed each value from `onTextChanged` back, or typing will not show.
 * `isGenerating` switches the layout between two modes. While it is true the chips are disabled
 * and the button calls `onStopGeneration`. While it is false the button calls `onSendMessage`, and
 * only when the text is not blank.
 */
package com.gartaza.app.features.ai.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.outlined.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.gartaza.app.domain.model.QuickAction
import com.gartaza.app.theme.GartaZaTheme

// ── Chat Input ─────────────────────────────────────────────────────────────

@Composable
fun AiChatInputBar(
    text: String,
    onTextChanged: (String) -> Unit,
    onSendMessage: () -> Unit,
    onStopGeneration: () -> Unit,
    onQuickActionClick: (QuickAction) -> Unit,
    isGenerating: Boolean,
    modifier: Modifier = Modifier
) {
            // Theme tokens are read once into short locals and reused for every colour, text style
            // and shape below.
            val c = GartaZaTheme.colors
            val ty = GartaZaTheme.typography
            val sh = GartaZaTheme.shapes

            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .background(c.background)
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // Quick actions above the input, disabled while generating
                QuickActionChips(
                    onActionClick = onQuickActionClick,
                    modifier = Modifier.padding(bottom = 8.dp),
                    enabled = !isGenerating
                )

                // The requester is remembered so the same instance survives recomposition. It is
                // attached to the text field below, which is always composed, so the row's click
                // handler always has a target when it calls `requestFocus`. The row's clickable
                // passes `indication = null`, so tapping the pill shows no ripple.
                val focusRequester = remember { FocusRequester() }

                // Input row — pill style; tapping anywhere focuses the text field
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(sh.surface)
                        .background(c.cardBackground.copy(alpha = 0.7f))
                        .border(
                            width = 0.5.dp,
                            color = c.border.copy(alpha = 0.3f),
                            shape = sh.surface
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { focusRequester.requestFocus() }
                        )
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Text input
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 8.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The placeholder is drawn first in the Box, so the text field is layered
                        // on top of it. The check is `isEmpty`, not `isBlank`, so a value of "  "
                        // hides the hint even though sending stays disabled.
                        if (text.isEmpty()) {
                            Text(
                                text = "Ask anything about your studies...",
                                color = c.mutedText,
                                style = ty.body
                            )
                        }
                        // With `singleLine = false` and `maxLines = 4`, the field grows with its
                        // content up to four lines and then scrolls. The keyboard's Send action
                        // repeats both guards on its own. Whitespace-only text or an active
                        // generation makes the key a no-op. This matters because the send button
                        // is not on screen during generation.
                        BasicTextField(
                            value = text,
                            onValueChange = onTextChanged,
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(focusRequester),
                            textStyle = ty.body.copy(color = c.primaryText),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                            keyboardActions = KeyboardActions(onSend = {
                                if (text.isNotBlank() && !isGenerating) onSendMessage()
                            }),
                            singleLine = false,
                            maxLines = 4,
                            cursorBrush = SolidColor(c.accent)
                        )
                    }

                    // Action button — circle
                    if (isGenerating) {
                        // Stop button
                        Box(
                            modifier = Modifier
                                .size(34.dp)
                                .clip(sh.statusPill)
                                .background(c.accent)
                                .clickable { onStopGeneration() }
                                .semantics { role = Role.Button },
                            contentAlignment = Alignment.Center
                        ) {
                            // This button passes no `enabled` flag, so every tap calls
                            // `onStopGeneration`. It is only composed while `isGenerating` is
                            // true. The icon is tinted with the background colour so it contrasts
                            // with the accent fill.
                            Icon(
                                Icons.Outlined.Stop,
                                contentDescription = "Stop generation",
                                modifier = Modifier.size(18.dp),
                                tint = c.background
                            )
                        }
                    } else {
                        // Send button
                        val canSend = text.isNotBlank()
                        // `canSend` drives three things together: the fill colour, whether the
                        // click is enabled, and the icon tint below. For example, text "hi" gives
                        // an accent fill and an active click. Text "   " gives a half-transparent
                        // border fill, a disabled click and a muted icon.
                        Box(
                            modifier = Modifier
                                .size(34.dp)
                                .clip(sh.statusPill)
                                .background(
                                    if (canSend) c.accent
                                    else c.border.copy(alpha = 0.5f)
                                )
                                .clickable(enabled = canSend) { onSendMessage() }
                                .semantics { role = Role.Button },
                            contentAlignment = Alignment.Center
                        ) {
                            // The auto-mirrored Send icon flips horizontally in right-to-left
                            // layouts. It is drawn at 16dp, smaller than the stop icon's 18dp,
                            // inside the same 34dp circle.
                            Icon(
                                Icons.AutoMirrored.Outlined.Send,
                                contentDescription = "Send message",
                                modifier = Modifier.size(16.dp),
                                tint = if (canSend) c.background else c.mutedText
                            )
                        }
                    }
                }
            }
}
