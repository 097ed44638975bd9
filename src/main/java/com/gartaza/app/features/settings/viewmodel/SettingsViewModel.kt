package com.gartaza.app.features.settings.viewmodel

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.database.GartaZaDatabase
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource
import com.gartaza.app.core.model.AppTheme
import com.gartaza.app.core.reminder.AlarmScheduler
import com.gartaza.app.domain.model.Student
import com.gartaza.app.domain.model.StudyPreferences
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.repository.StudentRepository
import com.gartaza.app.domain.repository.StudyPreferencesRepository
import com.gartaza.app.domain.repository.SubjectRepository
import com.gartaza.app.domain.usecase.AddSubjectResult
import com.gartaza.app.domain.usecase.AddSubjectUseCase
import com.gartaza.app.domain.usecase.DeleteSubjectUseCase
import com.gartaza.app.domain.usecase.GetStudyPreferencesUseCase
import com.gartaza.app.domain.usecase.RenameSubjectUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/** What the settings screens show; [message] is the last outcome to tell the user. */
data class SettingsUiState(
    val student: Student? = null,
    val subjects: List<Subject> = emptyList(),
    val prefs: StudyPreferences? = null,
    val theme: AppTheme = AppTheme.SYSTEM,
    val hex: String = "#D4A373",
    val reminderEnabled: Boolean = true,
    val reminderTime: String = "19:00",
    val soundEnabled: Boolean = true,
    val autoBackupEnabled: Boolean = false,
    val message: String? = null,
    val isLoading: Boolean = true,
)

/**
 * Settings, profile, study preferences and subjects. Each stored source is collected by its
 * collector of this package into [_uiState]; changes are written back to the same stores.
 */
class SettingsViewModel(
    private val preferencesDataSource: GartaZaPreferencesDataSource,
    private val studentRepository: StudentRepository,
    private val studyPreferencesRepository: StudyPreferencesRepository,
    getStudyPreferencesUseCase: GetStudyPreferencesUseCase,
    subjectRepository: SubjectRepository,
    private val addSubjectUseCase: AddSubjectUseCase,
    private val renameSubjectUseCase: RenameSubjectUseCase,
    private val deleteSubjectUseCase: DeleteSubjectUseCase,
    private val alarmScheduler: AlarmScheduler,
    private val database: GartaZaDatabase,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    init {
        with(preferencesDataSource) {
            viewModelScope.launch { appState.map { it.theme }.collect(ThemeCollector(this@SettingsViewModel)) }
            viewModelScope.launch { accentHex.collect(HexCollector(this@SettingsViewModel)) }
            viewModelScope.launch { dailyReminderEnabled.collect(ReminderEnabledCollector(this@SettingsViewModel)) }
            viewModelScope.launch { dailyReminderTime.collect(ReminderTimeCollector(this@SettingsViewModel)) }
            viewModelScope.launch { soundEnabled.collect(SoundEnabledCollector(this@SettingsViewModel)) }
            viewModelScope.launch { autoBackupEnabled.collect(AutoBackupCollector(this@SettingsViewModel)) }
        }
        viewModelScope.launch { studentRepository.observeStudent().collect(StudentCollector(this@SettingsViewModel)) }
        viewModelScope.launch { getStudyPreferencesUseCase().collect(PreferencesCollector(this@SettingsViewModel)) }
        viewModelScope.launch { subjectRepository.getAllSubjects().collect(SubjectsCollector(this@SettingsViewModel)) }
    }

    fun setTheme(theme: AppTheme) {
        viewModelScope.launch { preferencesDataSource.setTheme(theme) }
    }

    /** Stores a "#RRGGBB" accent and switches to the custom-accent theme; other text is refused. */
    fun applyAccent(hex: String) {
        val accent = hex.trim().let { if (it.startsWith("#")) it else "#$it" }.uppercase()
        if (!accent.matches(Regex("#[0-9A-F]{6}"))) return showMessage("Enter the accent as #RRGGBB, e.g. #4F8EF7")
        showMessage(null)
        viewModelScope.launch {
            preferencesDataSource.setAccentHex(accent)
            preferencesDataSource.setTheme(AppTheme.CUSTOM_ACCENT)
        }
    }

    /** Turns the daily reminder on (scheduled at the stored time) or off (its alarm cancelled). */
    fun setReminderEnabled(enabled: Boolean) {
        viewModelScope.launch {
            preferencesDataSource.setDailyReminderEnabled(enabled)
            if (enabled) alarmScheduler.scheduleDailyReminder(LocalTime.parse(_uiState.value.reminderTime)) else alarmScheduler.cancelDailyReminder()
        }
    }

    /** Stores an "HH:mm" reminder time, rescheduling the reminder when it is on. */
    fun setReminderTime(text: String) {
        val time = try {
            LocalTime.parse(text.trim(), DateTimeFormatter.ofPattern("H:mm"))
        } catch (e: DateTimeParseException) {
            return showMessage("Enter the time as HH:MM, e.g. 19:00")
        }
        val stored = time.format(DateTimeFormatter.ofPattern("HH:mm"))
        viewModelScope.launch {
            preferencesDataSource.setDailyReminderTime(stored)
            if (_uiState.value.reminderEnabled) alarmScheduler.scheduleDailyReminder(time)
            showMessage("Reminder set for $stored")
        }
    }

    fun setSoundEnabled(enabled: Boolean) {
        viewModelScope.launch { preferencesDataSource.setSoundEnabled(enabled) }
    }

    fun setAutoBackupEnabled(enabled: Boolean) {
        viewModelScope.launch { preferencesDataSource.setAutoBackupEnabled(enabled) }
    }

    /** Writes a backup file and hands it to [onReadyToShare]; a failed write shares nothing. */
    fun startExport(context: Context, onReadyToShare: (File) -> Unit) {
        viewModelScope.launch {
            try {
                exportBackup(context, database, onReadyToShare)
            } catch (e: IOException) {
                showMessage("The backup could not be written.")
            }
        }
    }

    /** Restores the backup in the file at [uri]. */
    fun startRestore(resolver: ContentResolver, uri: Uri) {
        viewModelScope.launch {
            val json = try {
                withContext(Dispatchers.IO) { resolver.openInputStream(uri)?.use { it.bufferedReader().readText() } }
            } catch (e: IOException) {
                null
            } ?: return@launch showMessage("The file could not be read; nothing was changed.")
            restoreBackup(database, json)
        }
    }

    fun saveProfile(name: String, institution: String, targetExam: String) {
        viewModelScope.launch {
            studentRepository.saveStudent(Student(name.trim(), institution.trim().ifBlank { null }, targetExam.trim().ifBlank { null }))
            showMessage("Profile saved")
        }
    }

    fun savePreferences(prefs: StudyPreferences) {
        viewModelScope.launch {
            studyPreferencesRepository.savePreferences(prefs)
            showMessage("Preferences saved")
        }
    }

    fun addSubject(name: String) {
        viewModelScope.launch { showSubjectResult(addSubjectUseCase(name), "added") }
    }

    fun renameSubject(subjectId: String, name: String) {
        viewModelScope.launch { showSubjectResult(renameSubjectUseCase(subjectId, name), "renamed") }
    }

    fun deleteSubject(subject: Subject) {
        viewModelScope.launch {
            deleteSubjectUseCase(subject.id)
            showMessage("\"${subject.name}\" deleted")
        }
    }

    fun showMessage(message: String?) = _uiState.update { it.copy(message = message) }

    private fun showSubjectResult(result: AddSubjectResult, done: String) = showMessage(
        when (result) {
            is AddSubjectResult.Success -> "\"${result.subject.name}\" $done"
            AddSubjectResult.EmptyName -> "Enter a subject name"
            AddSubjectResult.DuplicateName -> "A subject with that name already exists"
            is AddSubjectResult.Error -> result.message
        },
    )
}
