package com.gartaza.app.core.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

// Recomposition callback that re-invokes the glass button with its captured arguments.
class GartaZaGlassComponentsKtExternalSyntheticLambda9(
    val onClick: () -> Unit,
    val text: String,
    val modifier: Modifier,
    val enabled: Boolean,
    val shape: Shape,
    val containerColor: Long,
    val contentColor: Long,
    val icon: @Composable () -> Unit,
    val changed: Int,
    val default: Int
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, force: Int): Any? {
        // Colors stay the captured Long values and icon the captured composable; each
        // recomposition reuses them with only a new composer and force.
        return `$r8$lambda$hLtTDb49Ft13nUyJv8EftzKXPeY`(onClick, text, modifier, enabled, shape, containerColor, contentColor, icon, changed, default, composer, force)
    }
}
