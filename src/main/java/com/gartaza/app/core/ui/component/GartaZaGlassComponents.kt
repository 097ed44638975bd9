package com.gartaza.app.core.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.gartaza.app.theme.GartaZaTheme

/**
 * Translucent panel with a hairline border: the base of every glass component. The content
 * is stretched to the panel's minimum size, so a full-width panel gives full-width content.
 */
@Composable
fun GlassSurface(
    modifier: Modifier = Modifier,
    shape: Shape = GartaZaTheme.shapes.surface,
    containerColor: Color = GartaZaTheme.colors.surface.copy(alpha = 0.85f),
    borderColor: Color = GartaZaTheme.colors.border,
    borderWidth: Dp = 1.dp,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = modifier.clip(shape).background(containerColor).border(borderWidth, borderColor, shape),
        propagateMinConstraints = true,
    ) { content() }
}

/** Glass panel laying out [content] in a padded column; clickable as a whole when [onClick] is set. */
@Composable
fun GlassCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    shape: Shape = GartaZaTheme.shapes.card,
    containerColor: Color = GartaZaTheme.colors.surface.copy(alpha = 0.85f),
    borderColor: Color = GartaZaTheme.colors.border,
    borderWidth: Dp = 1.dp,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    GlassSurface(modifier, shape, containerColor, borderColor, borderWidth) {
        Column(
            modifier = (if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .padding(contentPadding),
            content = content,
        )
    }
}

/**
 * Modal dialog on a glass panel: [title], optional [message] and [content], then an optional
 * dismiss button (shown only when both [dismissButtonText] and [onDismiss] are set) and the
 * confirm button, disabled while [enabled] is false. Back and outside taps call [onDismissRequest].
 */
@Composable
fun GlassDialog(
    onDismissRequest: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    message: String? = null,
    dismissButtonText: String? = null,
    onDismiss: (() -> Unit)? = null,
    confirmButtonText: String,
    onConfirm: () -> Unit,
    enabled: Boolean = true,
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    Dialog(onDismissRequest = onDismissRequest) {
        GlassSurface(
            modifier = modifier.fillMaxWidth(),
            containerColor = GartaZaTheme.colors.surface,
        ) {
            GartaZaGlassDialogContent(
                typography = GartaZaTheme.typography,
                colors = GartaZaTheme.colors,
                title = title,
                message = message,
                content = content,
                dismissButtonText = dismissButtonText,
                onDismiss = onDismiss,
                confirmButtonText = confirmButtonText,
                onConfirm = onConfirm,
                confirmEnabled = enabled,
            )()
        }
    }
}

/** Button showing an optional [icon] before [text]; by default a translucent accent tint. */
@Composable
fun GlassButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = GartaZaTheme.shapes.button,
    containerColor: Color = GartaZaTheme.colors.accent.copy(alpha = 0.15f),
    contentColor: Color = GartaZaTheme.colors.accent,
    icon: (@Composable () -> Unit)? = null,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = containerColor.copy(alpha = containerColor.alpha * 0.4f),
            disabledContentColor = contentColor.copy(alpha = 0.5f),
        ),
    ) {
        if (icon != null) {
            icon()
            Spacer(Modifier.width(8.dp))
        }
        Text(text = text, style = GartaZaTheme.typography.bodyMedium)
    }
}

/** Primary action: solid accent button. */
@Composable
fun GartaZaButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    GlassButton(
        onClick = onClick,
        text = text,
        modifier = modifier,
        enabled = enabled,
        containerColor = GartaZaTheme.colors.accent,
        contentColor = GartaZaTheme.colors.background,
    )
}

/** Secondary action: bordered button with primary-text label. */
@Composable
fun GartaZaOutlinedButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = GartaZaTheme.shapes.button,
        border = BorderStroke(1.dp, GartaZaTheme.colors.border),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = GartaZaTheme.colors.primaryText),
    ) {
        Text(text = text, style = GartaZaTheme.typography.bodyMedium)
    }
}

/** Plain icon button; [contentDescription] labels the button, so the icon itself passes null. */
@Composable
fun GartaZaIconButton(
    onClick: () -> Unit,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = if (contentDescription == null) modifier
            else modifier.semantics { this.contentDescription = contentDescription },
        content = icon,
    )
}

/** Round glass icon button labelled by [contentDescription]. */
@Composable
fun GlassIconButton(onClick: () -> Unit, contentDescription: String, iconContent: @Composable () -> Unit) {
    OutlinedIconButton(
        onClick = onClick,
        modifier = Modifier.semantics { this.contentDescription = contentDescription },
        colors = IconButtonDefaults.outlinedIconButtonColors(
            containerColor = GartaZaTheme.colors.surface.copy(alpha = 0.6f),
            contentColor = GartaZaTheme.colors.primaryText,
        ),
        border = BorderStroke(1.dp, GartaZaTheme.colors.border),
        content = iconContent,
    )
}

/** Hairline separator in the border colour. */
@Composable
fun GartaZaDivider() {
    HorizontalDivider(color = GartaZaTheme.colors.border)
}

/** Determinate bar; [progress] is a percentage, clamped to 0..100. */
@Composable
fun GartaZaProgressBar(progress: Int, modifier: Modifier = Modifier, height: Dp = 6.dp) {
    LinearProgressIndicator(
        progress = { progress.coerceIn(0, 100) / 100f },
        modifier = modifier.height(height).clip(GartaZaTheme.shapes.statusPill),
        color = GartaZaTheme.colors.accent,
        trackColor = GartaZaTheme.colors.border,
        gapSize = 0.dp,
        drawStopIndicator = {},
    )
}

/** Outlined text field; [placeholder] shows while [value] is empty. */
@Composable
fun GartaZaTextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier, placeholder: String) {
    val colors = GartaZaTheme.colors
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = GartaZaTheme.typography.body,
        placeholder = { Text(text = placeholder, style = GartaZaTheme.typography.body) },
        shape = GartaZaTheme.shapes.button,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.primaryText,
            unfocusedTextColor = colors.primaryText,
            focusedBorderColor = colors.accent,
            unfocusedBorderColor = colors.border,
            cursorColor = colors.accent,
            focusedPlaceholderColor = colors.mutedText,
            unfocusedPlaceholderColor = colors.mutedText,
        ),
    )
}
