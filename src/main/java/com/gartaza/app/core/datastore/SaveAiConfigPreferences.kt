/*
 * Writes an AI configuration into mutable preferences: trimmed connection fields, an optional
 * system prompt, and the saved keys and models stored as JSON array strings.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource.PreferencesKeys
import com.gartaza.app.domain.model.AiConfig
import org.json.JSONArray
import org.json.JSONObject

internal fun MutablePreferences.saveAiConfigPreferences(config: AiConfig) {
    this[PreferencesKeys.AI_API_KEY] = config.apiKey.trim()
    this[PreferencesKeys.AI_BASE_URL] = config.baseUrl.trim()
    this[PreferencesKeys.AI_MODEL] = config.model.trim()
    
    // A null or blank prompt removes the stored key, so an earlier prompt is not kept.
    if (!config.systemPrompt.isNullOrBlank()) {
        this[PreferencesKeys.AI_SYSTEM_PROMPT] = config.systemPrompt.trim()
    } else {
        this.remove(PreferencesKeys.AI_SYSTEM_PROMPT)
    }

    val jsonArrayKeys = JSONArray()
    config.savedKeys.forEach { item ->
        if (item.key.isNotBlank()) {
            val obj = JSONObject()
            obj.put("id", item.id)
            obj.put("name", item.name)
            obj.put("key", item.key.trim())
            jsonArrayKeys.put(obj)
        }
    }
    this[PreferencesKeys.AI_SAVED_KEYS_JSON] = jsonArrayKeys.toString()

    val jsonArrayModels = JSONArray()
    config.savedModels.forEach { model ->
        if (model.isNotBlank()) {
            jsonArrayModels.put(model.trim())
        }
    }
    this[PreferencesKeys.AI_SAVED_MODELS_JSON] = jsonArrayModels.toString()
}
