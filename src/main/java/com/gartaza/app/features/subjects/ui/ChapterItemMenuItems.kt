/*
 * Fills an open dropdown column with the actions for one chapter row: move up, move down and
 * delete. Move up is left out for the first chapter and move down for the last, so between one and
 * three items appear. The caller owns menuExpanded and hands it in so that each item can hide the
 * menu it sits in.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

// Each item closes the menu before running its action.
@Composable
internal fun ColumnScope.ChapterItemMenuItems(
    isFirst: Boolean,
    isLast: Boolean,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
    onDelete: () -> Unit,
    typography: GartaZaTypography,
    colors: GartaZaColors,
    menuExpanded: MutableState<Boolean>
) {
    // A chapter that is both first and last, the only one, gets neither move entry, so just delete
    // remains.
    if (!isFirst) {
        DropdownMenuItem(
            text = { ChapterMoveUpText(typography, colors) },
            onClick = remember(onMoveUp) {
                {
                    // The click lambda is remembered per onMoveUp, so it is rebuilt only when that
                    // callback changes.
                    menuExpanded.value = false
                    onMoveUp()
                }
            }
        )
    }
    if (!isLast) {
        DropdownMenuItem(
            text = { ChapterMoveDownText(typography, colors) },
            onClick = remember(onMoveDown) {
                {
                    menuExpanded.value = false
                    onMoveDown()
                }
            }
        )
    }
    // Delete has no position guard, so even a lone chapter can be removed from this menu.
    DropdownMenuItem(
        text = { DeleteChapterText(typography, colors) },
        onClick = remember(onDelete) {
            {
                menuExpanded.value = false
                onDelete()
            }
        }
    )
}
