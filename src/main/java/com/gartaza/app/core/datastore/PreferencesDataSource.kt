package com.gartaza.app.core.datastore

import com.gartaza.app.domain.model.AiConfig

/** The preference writes that use cases and view models call. */
interface PreferencesDataSource {
    suspend fun saveAiConfig(config: AiConfig)
    suspend fun resetAll()
}
