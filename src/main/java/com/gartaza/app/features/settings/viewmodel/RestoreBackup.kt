/*
 * Restores the database from a backup JSON string and puts the restore result's message in the
 * settings UI state.
 */
package com.gartaza.app.features.settings.viewmodel

import com.gartaza.app.core.backup.BackupManager
import com.gartaza.app.core.database.GartaZaDatabase
import kotlinx.coroutines.flow.update

suspend fun SettingsViewModel.restoreBackup(db: GartaZaDatabase, jsonString: String) {
    val result = BackupManager.restoreBackup(db, jsonString)
    _uiState.update { it.copy(message = result.message) }
}
