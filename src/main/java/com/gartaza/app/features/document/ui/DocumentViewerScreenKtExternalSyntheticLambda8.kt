package com.gartaza.app.features.document.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.gartaza.app.features.document.viewmodel.DocumentFontSize
import com.gartaza.app.features.document.viewmodel.DocumentReadingTheme

import kotlin.jvm.functions.Function2

/**
 * Keeps the arguments for restartDocumentPage; optionalNumber may be null and is forwarded as is.
 */
class DocumentViewerScreenKtExternalSyntheticLambda8(private val firstText: String, private val secondText: String, private val thirdText: String, private val firstNumber: Int, private val secondNumber: Int, private val documentReadingTheme: DocumentReadingTheme, private val documentFontSize: DocumentFontSize, private val fourthText: String, private val optionalNumber: Int?, private val modifier: Modifier, private val changed: Int, private val defaults: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, scopeFlags: Int) { // kotlin.jvm.functions.Function2
        // Four Strings and two Ints share types, so this order must track the callee's exactly.
        restartDocumentPage(firstText, secondText, thirdText, firstNumber, secondNumber, documentReadingTheme, documentFontSize, fourthText, optionalNumber, modifier, changed, defaults, composer, scopeFlags)
    }
}
