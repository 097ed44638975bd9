package com.gartaza.app.navigation

import androidx.navigation.NavHostController
import com.gartaza.app.core.database.entity.NoteEntity

// Opens the found note, or a blank editor when there is none.
internal fun navigateToNoteEditor(
    found: NoteEntity?,
    navController: NavHostController,
) {
    // Only the found note's id is passed; no other entity field reaches the route.
    if (found != null) {
        navController.navigate(Screen.NoteEditor.createRoute(noteId = found.id))
    } else {
        navController.navigate(Screen.NoteEditor.createRoute())
    }
}
