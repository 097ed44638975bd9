package com.gartaza.app.features.document.ui

import androidx.compose.runtime.Composer

import com.gartaza.app.features.document.viewmodel.DocumentViewMode

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

/**
 * Stores the arguments of restartViewerToolbar so the call can be replayed with a fresh composer.
 */
class DocumentViewerScreenKtExternalSyntheticLambda6(private val title: String, private val subtitle: String, private val flag: Boolean, private val documentViewMode: DocumentViewMode, private val secondFlag: Boolean, private val thirdFlag: Boolean, private val firstAction: Function0<*>, private val secondAction: Function0<*>, private val thirdAction: Function0<*>, private val fourthAction: Function0<*>, private val fifthAction: Function0<*>, private val sixthAction: Function0<*>, private val seventhAction: Function0<*>, private val changed: Int, private val defaults: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, scopeFlags: Int) { // kotlin.jvm.functions.Function2
        // The seven actions share one type; keep their order identical to the callee's, or
        // callbacks get swapped silently.
        restartViewerToolbar(title, subtitle, flag, documentViewMode, secondFlag, thirdFlag, firstAction, secondAction, thirdAction, fourthAction, fifthAction, sixthAction, seventhAction, changed, defaults, composer, scopeFlags)
    }
}
