package com.gartaza.app.core.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

// Recomposition callback that re-invokes the glass surface with its captured arguments.
class GartaZaGlassComponentsKtExternalSyntheticLambda16(
    val modifier: Modifier,
    val shape: Shape,
    val containerColor: Long,
    val borderColor: Long,
    val borderWidth: Float,
    val content: @Composable () -> Unit,
    val changed: Int,
    val default: Int
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, force: Int): Any? {
        // Captured values are forwarded by position, so the constructor and callee parameter
        // orders must change together; only composer and force come from the caller.
        return `$r8$lambda$sqkGJNiJlB6iw4cCe9NLPnEA3ac`(modifier, shape, containerColor, borderColor, borderWidth, content, changed, default, composer, force)
    }
}
