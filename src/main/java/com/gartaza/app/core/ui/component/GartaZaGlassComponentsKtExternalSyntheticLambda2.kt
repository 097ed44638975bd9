package com.gartaza.app.core.ui.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Recomposition callback that re-invokes the glass dialog with its captured arguments.
class GartaZaGlassComponentsKtExternalSyntheticLambda2(
    val onDismissRequest: () -> Unit,
    val title: String,
    val modifier: Modifier,
    val message: String?,
    val dismissButtonText: String?,
    val onDismiss: (() -> Unit)?,
    val confirmButtonText: String,
    val onConfirm: () -> Unit,
    val enabled: Boolean,
    val content: (@Composable ColumnScope.() -> Unit)?,
    val changed: Int,
    val default: Int
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, force: Int): Any? {
        // The nullable message, dismissButtonText, onDismiss and content pass through as captured,
        // null included; only composer and force vary between calls, while changed and default
        // stay fixed.
        return `$r8$lambda$04y0rj7dHLIbLokQvqV4z4h5ZIs`(onDismissRequest, title, modifier, message, dismissButtonText, onDismiss, confirmButtonText, onConfirm, enabled, content, changed, default, composer, force)
    }
}
