package com.gartaza.app.features.document.ui

import androidx.compose.runtime.Composer

import com.gartaza.app.features.document.viewmodel.DocumentFontSize
import com.gartaza.app.features.document.viewmodel.DocumentReadingTheme
import com.gartaza.app.features.document.viewmodel.DocumentViewMode

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Holds every argument for a later restartReadingSettings call, run as a (Composer, Int) function.
 */
class DocumentViewerScreenKtExternalSyntheticLambda10(private val documentReadingTheme: DocumentReadingTheme, private val documentFontSize: DocumentFontSize, private val flag: Boolean, private val documentViewMode: DocumentViewMode, private val firstValue: Int, private val secondValue: Int, private val thirdValue: Int, private val firstHandler: Function1<*, *>, private val secondHandler: Function1<*, *>, private val thirdHandler: Function1<*, *>, private val action: Function0<*>, private val changed: Int, private val defaults: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, scopeFlags: Int) { // kotlin.jvm.functions.Function2
        // Argument order must match the callee; the three Ints and three handlers share types, so
        // a swap would still compile.
        restartReadingSettings(documentReadingTheme, documentFontSize, flag, documentViewMode, firstValue, secondValue, thirdValue, firstHandler, secondHandler, thirdHandler, action, changed, defaults, composer, scopeFlags)
    }
}
