/*
 * Runs a backup export for the settings screen and puts its result message in the UI state. It
 * then passes the exported file to the caller for sharing.
 */
package com.gartaza.app.features.settings.viewmodel

import android.content.Context
import com.gartaza.app.core.backup.BackupManager
import com.gartaza.app.core.database.GartaZaDatabase
import kotlinx.coroutines.flow.update
import java.io.File

suspend fun SettingsViewModel.exportBackup(
    context: Context,
    db: GartaZaDatabase,
    onReadyToShare: (File) -> Unit
) {
    val result = BackupManager.exportBackup(context, db)
    _uiState.update { it.copy(message = result.message) }
    onReadyToShare(result.exportedFile)
}
