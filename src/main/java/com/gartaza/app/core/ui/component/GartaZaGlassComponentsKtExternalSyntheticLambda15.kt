package com.gartaza.app.core.ui.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

// Recomposition callback that re-invokes the glass card with its captured arguments.
class GartaZaGlassComponentsKtExternalSyntheticLambda15(
    val modifier: Modifier,
    val onClick: () -> Unit,
    val shape: Shape,
    val containerColor: Long,
    val borderColor: Long,
    val borderWidth: Float,
    val contentPadding: PaddingValues,
    val content: @Composable ColumnScope.() -> Unit,
    val changed: Int,
    val default: Int
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, force: Int): Any? {
        // Arguments go through in constructor order, followed by the composer and force supplied
        // at recomposition; changed and default stay the values captured when this callback was
        // built.
        return `$r8$lambda$btIcGFIPchyPWNXxLZUmd_s71js`(modifier, onClick, shape, containerColor, borderColor, borderWidth, contentPadding, content, changed, default, composer, force)
    }
}
