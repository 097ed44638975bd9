/*
 * Shows the marks section of a question paper viewer and saves the marks the user types. A title
 * row shows a score badge once a score is recorded, and an input row pairs a text field with a
 * save button. The field writes raw text into the caller's marksInput state. The button hands that
 * text to saveMarks, which launches a coroutine that rewrites the paper row and then calls
 * saveQuestionPaperMarks. recordedScore is shared state that drives both the badge and the button
 * label.
 */
package com.gartaza.app.features.exams.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.database.GartaZaDatabase
import com.gartaza.app.core.database.entity.PaperEntity
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaTextField
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaShapes
import com.gartaza.app.theme.GartaZaTypography
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The two MutableState fields belong to the caller, so reading their values inside invoke makes
 * this content recompose whenever the caller or saveMarks changes them.
 */
internal class QuestionPaperViewerColumnContent(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors,
    private val shapes: GartaZaShapes,
    private val recordedScore: MutableState<Int?>,
    private val curPaper: PaperEntity,
    private val coroutineScope: CoroutineScope,
    private val database: GartaZaDatabase,
    private val paperId: String,
    private val context: Context,
    private val marksInput: MutableState<String>,
) {
    /**
     * This is declared as an extension on ColumnScope, so it can only be called where a
     * ColumnScope receiver is in scope, such as inside another Column's content lambda.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start
        ) {

                                // SpaceBetween keeps the title at the start and pushes the
                                // optional badge to the far end of the row.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = "Marks Obtained in this Paper",
                                        style = typography.sectionTitle,
                                        color = colors.primaryText
                                    )

                                    // A null recordedScore means no score has been saved for this
                                    // paper yet, so the badge is left out entirely.
                                    if (recordedScore.value != null) {
                                        Box(
                                            modifier = Modifier
                                                .clip(shapes.button)
                                                .background(colors.accent.copy(alpha = 0.15f))
                                                .border(0.5.dp, colors.accent, shapes.button)
                                                .padding(horizontal = 10.dp, vertical = 4.dp),
                                            contentAlignment = Alignment.TopStart
                                        ) {
                                            // A recorded 62 on a paper whose totalMarks is 100
                                            // reads "Score: 62 / 100".
                                            Text(
                                                text = "Score: ${recordedScore.value} / ${curPaper.totalMarks}",
                                                style = typography.caption,
                                                color = colors.accent,
                                                fontWeight = FontWeight.Bold
                                            )
                                        }
                                    }
                                }

                                Spacer(Modifier.height(10.dp))

                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Every keystroke is stored unfiltered in marksInput, and
                                    // parsing waits until the button is pressed. weight(1f) gives
                                    // the field all the width the button leaves free. The
                                    // placeholder suggests eighty percent of the paper's
                                    // totalMarks as a sample value.
                                    GartaZaTextField(
                                        value = marksInput.value,
                                        onValueChange = { marksInput.value = it },
                                        modifier = Modifier.weight(1f),
                                        placeholder = "Enter marks scored (e.g. ${curPaper.totalMarks * 8 / 10})"
                                    )
                                    // The label switches to "Update" as soon as recordedScore is
                                    // non-null. The click passes this instance's constructor
                                    // properties straight through to saveMarks.
                                    GartaZaButton(
                                        text = if (recordedScore.value != null) "Update" else "Save Marks",
                                        onClick = { saveMarks(coroutineScope, marksInput, context, curPaper, database, paperId, recordedScore) }
                                    )
                                }
        }
    }

    // Saves the entered marks only when the trimmed input is a whole number.
    private fun saveMarks(scope: CoroutineScope, marksInput: MutableState<String>, context: Context, curPaper: PaperEntity, database: GartaZaDatabase, paperId: String, recordedScore: MutableState<Int?>) {
        // Text such as " 42 " becomes 42. Inputs such as "", "42.5" or "abc" become null.
        val score = marksInput.value.trim().toIntOrNull()
            // When the input does not parse, the click does nothing and shows no feedback.
            if (score != null) {
                // The database writes run on the caller-supplied scope, so their lifetime follows
                // that scope rather than this composable.
                scope.launch {
                    // copy keeps every other field of the curPaper held by this instance and
                    // replaces only marksScored and completionStatus before the row is written
                    // back.
                    database.paperDao().updatePaper(
                        curPaper.copy(marksScored = score, completionStatus = "COMPLETED")
                    )

                    // The linked exam gets the score too; the badge, the "Update" label and the
                    // toast follow only once both writes have completed without throwing.
                    saveQuestionPaperMarks(score, context, curPaper, database, paperId, recordedScore)
                }
            }
    }
}
