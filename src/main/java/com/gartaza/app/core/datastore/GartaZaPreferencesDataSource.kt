package com.gartaza.app.core.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import com.gartaza.app.core.model.AppState
import com.gartaza.app.core.model.AppTheme
import com.gartaza.app.domain.model.AiConfig
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException

/**
 * The app's DataStore preferences. Every flow recovers from a read IOException with empty
 * preferences, so readers see their defaults.
 */
class GartaZaPreferencesDataSource(context: Context) : PreferencesDataSource {

    /** One store per data source, bound to the context's own files folder. */
    private val dataStore: DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("gartaza_preferences") }

    object PreferencesKeys {
        val FIRST_LAUNCH = booleanPreferencesKey("first_launch")
        val ONBOARDING_COMPLETED = booleanPreferencesKey("onboarding_completed")
        val THEME_PREFERENCE = stringPreferencesKey("theme_preference")
        val CUSTOM_ACCENT_HEX = stringPreferencesKey("custom_accent_hex")
        val AI_API_KEY = stringPreferencesKey("ai_api_key")
        val AI_BASE_URL = stringPreferencesKey("ai_base_url")
        val AI_MODEL = stringPreferencesKey("ai_model")
        val AI_SYSTEM_PROMPT = stringPreferencesKey("ai_system_prompt")
        val AI_SAVED_KEYS_JSON = stringPreferencesKey("ai_saved_keys_json")
        val AI_SAVED_MODELS_JSON = stringPreferencesKey("ai_saved_models_json")
        val ASSISTANT_THEME_GLOW = stringPreferencesKey("assistant_theme_glow")
        val ASSISTANT_PERSONA = stringPreferencesKey("assistant_persona")
        val ASSISTANT_AUTO_LISTEN = booleanPreferencesKey("assistant_auto_listen")
        val ASSISTANT_SPEAK_RESPONSES = booleanPreferencesKey("assistant_speak_responses")
        val ASSISTANT_AUTO_CAPTURE_SCREEN = booleanPreferencesKey("assistant_auto_capture_screen")
        val ASSISTANT_HAPTIC_FEEDBACK = booleanPreferencesKey("assistant_haptic_feedback")
        val APP_BLOCKER_ENABLED = booleanPreferencesKey("app_blocker_enabled")
        val DAILY_REMINDER_ENABLED = booleanPreferencesKey("daily_reminder_enabled")
        val DAILY_REMINDER_TIME = stringPreferencesKey("daily_reminder_time")
        val REVISION_REMINDERS_ENABLED = booleanPreferencesKey("revision_reminders_enabled")
        val STUDY_REMINDERS_ENABLED = booleanPreferencesKey("study_reminders_enabled")
        val DAILY_REVISION_TARGET_MINUTES = intPreferencesKey("daily_revision_target_minutes")
        val REVISION_STREAK_DAYS = intPreferencesKey("revision_streak_days")
        val LAST_REVISION_EPOCH_DAY = longPreferencesKey("last_revision_epoch_day")
        val SOUND_ENABLED = booleanPreferencesKey("sound_enabled")
        val AUTO_BACKUP_ENABLED = booleanPreferencesKey("auto_backup_enabled")
        val WEEKLY_GOAL_SUBJECT_ID = stringPreferencesKey("weekly_goal_subject_id")
    }

    val appState: Flow<AppState> = AppStateFlow(dataStore.data.catch { appStateCatch(this, it) })

    val accentHex: Flow<String> = AccentHexFlow(dataStore.data.catch { customAccentHexCatch(this, it) })

    val aiConfig: Flow<AiConfig> = AiConfigFlow(dataStore.data.catch { aiConfigCatch(this, it) })

    val appBlockerEnabled: Flow<Boolean> =
        AppBlockerEnabledFlow(dataStore.data.catch { appBlockerEnabledCatch(this, it) })

    val dailyReminderEnabled: Flow<Boolean> =
        DailyReminderEnabledFlow(dataStore.data.catch { dailyReminderEnabledCatch(this, it) })

    val dailyReminderTime: Flow<String> =
        DailyReminderTimeFlow(dataStore.data.catch { dailyReminderTimeCatch(this, it) })

    val dailyRevisionTargetMinutes: Flow<Int> =
        DailyRevisionTargetMinutesFlow(dataStore.data.catch { fallbackDailyRevisionTargetMinutes(it) })

    val lastRevisionEpochDay: Flow<Long> =
        LastRevisionEpochDayFlow(dataStore.data.catch { fallbackLastRevisionEpochDay(it) })

    val revisionRemindersEnabled: Flow<Boolean> =
        RevisionRemindersEnabledFlow(dataStore.data.catch { fallbackRevisionRemindersEnabled(it) })

    val revisionStreakDays: Flow<Int> =
        RevisionStreakDaysFlow(dataStore.data.catch { fallbackRevisionStreakDays(it) })

    val studyRemindersEnabled: Flow<Boolean> =
        StudyRemindersEnabledFlow(dataStore.data.catch(StudyRemindersEnabledRecovery()))

    /** Sound effects; on until turned off. */
    val soundEnabled: Flow<Boolean> =
        dataStore.data.catch { dailyReminderEnabledCatch(this, it) }.map { it[PreferencesKeys.SOUND_ENABLED] ?: true }

    /** Automatic backups; off until turned on. */
    val autoBackupEnabled: Flow<Boolean> =
        dataStore.data.catch { dailyReminderEnabledCatch(this, it) }.map { it[PreferencesKeys.AUTO_BACKUP_ENABLED] ?: false }

    suspend fun setAccentHex(hex: String) {
        dataStore.edit { it[PreferencesKeys.CUSTOM_ACCENT_HEX] = hex }
    }

    /** [time] as "HH:mm". */
    suspend fun setDailyReminderTime(time: String) {
        dataStore.edit { it[PreferencesKeys.DAILY_REMINDER_TIME] = time }
    }

    suspend fun setSoundEnabled(enabled: Boolean) {
        dataStore.edit { it[PreferencesKeys.SOUND_ENABLED] = enabled }
    }

    suspend fun setAutoBackupEnabled(enabled: Boolean) {
        dataStore.edit { it[PreferencesKeys.AUTO_BACKUP_ENABLED] = enabled }
    }

    /** Records a revision on [todayEpochDay] and returns the streak that follows (see [RevisionStreakUpdate]). */
    suspend fun recordRevisionDay(todayEpochDay: Long): Int {
        val streak = Ref.IntRef()
        dataStore.edit(RevisionStreakUpdate(streak, todayEpochDay))
        return streak.element
    }

    suspend fun setTheme(theme: AppTheme) {
        dataStore.edit(SetThemePreference(theme))
    }

    suspend fun setDailyReminderEnabled(enabled: Boolean) {
        dataStore.edit { it[PreferencesKeys.DAILY_REMINDER_ENABLED] = enabled }
    }

    suspend fun setAppBlockerEnabled(enabled: Boolean) {
        dataStore.edit { it[PreferencesKeys.APP_BLOCKER_ENABLED] = enabled }
    }

    /** Marks onboarding done; the next start opens Today. */
    suspend fun completeOnboarding() {
        dataStore.edit {
            it[PreferencesKeys.ONBOARDING_COMPLETED] = true
            it[PreferencesKeys.FIRST_LAUNCH] = false
        }
    }

    override suspend fun saveAiConfig(config: AiConfig) {
        dataStore.edit { it.saveAiConfigPreferences(config) }
    }

    /** The id of the subject the planner's weekly goal is set on, or null until one is chosen. */
    val weeklyGoalSubjectId: Flow<String?> = dataStore.data
        .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
        .map { it[PreferencesKeys.WEEKLY_GOAL_SUBJECT_ID] }

    suspend fun setWeeklyGoalSubject(subjectId: String) {
        dataStore.edit { it[PreferencesKeys.WEEKLY_GOAL_SUBJECT_ID] = subjectId }
    }

    override suspend fun resetAll() {
        dataStore.edit { it.resetAllPreferences() }
    }
}
