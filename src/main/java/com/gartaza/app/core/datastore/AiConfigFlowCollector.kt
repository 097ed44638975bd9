/*
 * Builds an AiConfig from one Preferences snapshot and emits it downstream, once per upstream
 * emission. Scalar settings are read with fixed fallbacks, and the saved key and model lists are
 * decoded from JSON array strings. Both decoders tolerate bad input: a failure keeps the entries
 * read before it. When no saved keys result, a single stored API key is added to the key list.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource.PreferencesKeys
import com.gartaza.app.domain.model.AiConfig
import com.gartaza.app.domain.model.NamedApiKey
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray

internal class AiConfigFlowCollector(
    private val collector: FlowCollector<AiConfig>,
) : FlowCollector<Preferences> {
    suspend override fun emit(value: Preferences) {
        val apiKey = value[PreferencesKeys.AI_API_KEY] ?: ""
        val baseUrl = value[PreferencesKeys.AI_BASE_URL] ?: "https://api.openai.com/v1/"
        val model = value[PreferencesKeys.AI_MODEL] ?: "gpt-4o-mini"
        // Unlike the other settings, systemPrompt has no fallback and stays null when unset.
        val systemPrompt = value[PreferencesKeys.AI_SYSTEM_PROMPT]

        // A missing entry becomes an empty string, which the isNotBlank checks below treat as
        // having no saved entries.
        val keysJson = value[PreferencesKeys.AI_SAVED_KEYS_JSON] ?: ""
        val modelsJson = value[PreferencesKeys.AI_SAVED_MODELS_JSON] ?: ""

        val savedKeys = mutableListOf<NamedApiKey>()
        if (keysJson.isNotBlank()) {
            try {
                val array = JSONArray(keysJson)
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    savedKeys.add(
                        NamedApiKey(
                            id = obj.optString("id", UUID.randomUUID().toString()),
                            name = obj.optString("name", "Key ${i + 1}"),
                            key = obj.optString("key", ""),
                        ),
                    )
                }
            } catch (e: Exception) {
                // Malformed JSON: keep whatever keys were parsed so far
            }
        }

        // This runs only when the list is still empty. For example, keysJson "[]" with apiKey
        // "abc" yields one "Primary Key" entry. Any parsed entry, even one with an empty key
        // field, prevents this.
        if (savedKeys.isEmpty() && apiKey.isNotBlank()) {
            savedKeys.add(NamedApiKey(name = "Primary Key", key = apiKey))
        }

        val savedModels = mutableListOf<String>()
        if (modelsJson.isNotBlank()) {
            try {
                val array = JSONArray(modelsJson)
                for (i in 0 until array.length()) {
                    val m = array.getString(i).trim()
                    // Entries are trimmed, and blanks and repeats are dropped, keeping first-seen
                    // order: [" a ", "a", ""] becomes ["a"].
                    if (m.isNotEmpty() && m !in savedModels) {
                        savedModels.add(m)
                    }
                }
            } catch (e: Exception) {
                // Malformed JSON: keep whatever models were parsed so far
            }
        }

        // The list fields receive the mutable lists built above, not copies.
        collector.emit(
            AiConfig(
                apiKey = apiKey,
                baseUrl = baseUrl,
                model = model,
                systemPrompt = systemPrompt,
                savedKeys = savedKeys,
                savedModels = savedModels,
            ),
        )
    }
}
