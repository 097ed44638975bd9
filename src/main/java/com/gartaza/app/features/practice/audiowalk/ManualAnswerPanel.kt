/*
 * Shows a full-width text field and a submit button for typing an answer. The text and the open
 * flag are held in MutableState owned by the caller, so the draft survives recomposition and the
 * caller can read or reset it. This panel only ever sets the open flag to false.
 */
package com.gartaza.app.features.practice.audiowalk

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaTextField

/**
 * Written fallback for the spoken answer. A non-blank answer is submitted,
 * then the field is cleared and the manual entry is closed.
 */
@Composable
fun ManualAnswerPanel(
    onManualAnswer: (String) -> Unit,
    textAnswerFallback: MutableState<String>,
    isManualTextOpen: MutableState<Boolean>,
) {
    Column(
        Modifier.fillMaxWidth(),
    ) {
        // Each keystroke writes straight into the shared state, which recomposes the field with
        // the new value.
        GartaZaTextField(
            value = textAnswerFallback.value,
            onValueChange = { textAnswerFallback.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = "Type your explanation if in noisy area...",
        )
        Spacer(Modifier.height(8.dp))
        // Whitespace-only input such as "   " fails isNotBlank, so nothing is sent and the panel
        // stays open.
        GartaZaButton(
            text = "Submit Written Answer",
            onClick = {
                if (textAnswerFallback.value.isNotBlank()) {
                    // The text must be passed before the clear on the next line, or the callback
                    // would receive an empty string.
                    onManualAnswer(textAnswerFallback.value)
                    textAnswerFallback.value = ""
                    isManualTextOpen.value = false
                }
            },
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(10.dp))
    }
}
