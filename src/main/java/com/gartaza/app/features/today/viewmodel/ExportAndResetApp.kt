/*
 * Runs the backup export-and-reset, then clears the view model's reminder and preferences, and
 * only then hands over the exported file and reports completion.
 */
package com.gartaza.app.features.today.viewmodel

import android.content.Context
import com.gartaza.app.core.backup.BackupManager
import com.gartaza.app.core.database.GartaZaDatabase
import java.io.File

suspend fun exportAndResetApp(
    context: Context,
    db: GartaZaDatabase,
    viewModel: TodayViewModel,
    onReadyToShare: (File) -> Unit,
    onResetComplete: () -> Unit,
) {
    val result = BackupManager.exportAndResetApp(context, db)
    // A null scheduler or preferences source skips its step; if the export throws, none of these
    // run.
    viewModel.alarmScheduler?.cancelDailyReminder()
    viewModel.preferencesDataSource?.resetAll()
    onReadyToShare(result.exportedFile)
    onResetComplete()
}
