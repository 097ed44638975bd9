package com.gartaza.app.features.today.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.gartaza.app.core.ui.component.GartaZaDivider
import com.gartaza.app.domain.engine.DailyAiPlan
import com.gartaza.app.domain.engine.DailyBlockType

/**
 * Contenu planifié du jour : une ligne `DailyPlanBlockRow` par bloc du plan,
 * séparées par un `GartaZaDivider` (sauf après la dernière).
 *
 * Le clic sur une ligne est routé selon le type de bloc vers les intents de
 * navigation passés par l'appelant.
 */
internal class TodayPlanContent(
    private val plan: DailyAiPlan,
    private val onOpenRevision: () -> Unit,
    private val onOpenFlashcards: () -> Unit,
    private val onStartAiSession: (subjectId: String, chapterId: String) -> Unit,
) {

    /**
     * Content is a ColumnScope extension, so it can only be called inside a parent Column, which
     * it nests its own Column within.
     */
    @Composable
    fun ColumnScope.Content() {
        // The 8 dp spacing applies between every child, so it separates each row from its divider
        // as well as dividers from the next row.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Rows are numbered from 1; the third block shows index 3.
            plan.blocks.forEachIndexed { index, block ->
                DailyPlanBlockRow(
                    indexOneBased = index + 1,
                    block = block,
                    onClick = {
                        when (block.type) {
                            DailyBlockType.ACTIVE_RECALL -> onOpenRevision()
                            DailyBlockType.MISTAKE_REVIEW -> onOpenFlashcards()
                            // All DailyBlockType values are listed with no else branch, so a new
                            // type must be routed here explicitly.
                            DailyBlockType.STUDY_CHAPTER,
                            DailyBlockType.PRACTICE_QUIZ,
                            -> onStartAiSession(block.subjectId, block.chapterId)
                        }
                    },
                )
                // Draws dividers only between rows, so a single-block plan shows none.
                if (index < plan.blocks.lastIndex) {
                    GartaZaDivider()
                }
            }
        }
    }

}
