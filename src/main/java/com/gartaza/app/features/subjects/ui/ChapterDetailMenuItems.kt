/*
 * Builds the entries of a chapter's dropdown menu. Every entry first closes the menu through the
 * shared menuExpanded state, then does one of three things: changes the chapter through the view
 * model, passes the chapter id to a caller callback, or sets a flag so the caller opens the edit
 * sheet or the delete dialog. Each label comes from a helper whose result is invoked on the spot.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.ChapterStatus
import com.gartaza.app.features.subjects.viewmodel.ChapterViewModel
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

@Composable
fun ColumnScope.ChapterDetailMenuItems(
    chapter: Chapter,
    viewModel: ChapterViewModel,
    onOpenPractice: (String) -> Unit,
    onAskAi: (String) -> Unit,
    typography: GartaZaTypography,
    colors: GartaZaColors,
    menuExpanded: MutableState<Boolean>,
    showEditSheet: MutableState<Boolean>,
    showDeleteConfirmDialog: MutableState<Boolean>
) {
    // A chapter counts as completed when either its status is COMPLETED or its progress is 100.
    // For example, progress 100 with status IN_PROGRESS still gives true, so the first entry
    // offers to mark it in progress.
    val isCompleted = chapter.status == ChapterStatus.COMPLETED || chapter.progress == 100

    // This entry switches between COMPLETED and IN_PROGRESS by status alone and leaves progress
    // unchanged.
    DropdownMenuItem(
        text = { ChapterStatusLabel(isCompleted, typography, colors)() },
        onClick = {
            menuExpanded.value = false
            if (isCompleted) viewModel.updateStatus(ChapterStatus.IN_PROGRESS)
            else viewModel.updateStatus(ChapterStatus.COMPLETED)
        }
    )

    // Neither call carries a chapter id, so both act on the chapter the view model holds. Progress
    // is cleared to 0 before the status is set to NOT_STARTED.
    DropdownMenuItem(
        text = { ChapterResetLabel(typography, colors)() },
        onClick = {
            menuExpanded.value = false
            viewModel.updateProgress(0)
            viewModel.updateStatus(ChapterStatus.NOT_STARTED)
        }
    )

    DropdownMenuItem(
        text = { ChapterPracticeLabel(typography, colors)() },
        onClick = { menuExpanded.value = false; onOpenPractice(chapter.id) }
    )

    DropdownMenuItem(
        text = { ChapterAskAiLabel(typography, colors)() },
        onClick = { menuExpanded.value = false; onAskAi(chapter.id) }
    )

    // Edit and delete only raise flags, and the composable that owns those states decides what to
    // show.
    DropdownMenuItem(
        text = { ChapterEditLabel(typography, colors)() },
        onClick = { menuExpanded.value = false; showEditSheet.value = true }
    )

    DropdownMenuItem(
        text = { ChapterDeleteLabel(typography, colors)() },
        onClick = { menuExpanded.value = false; showDeleteConfirmDialog.value = true }
    )
}
