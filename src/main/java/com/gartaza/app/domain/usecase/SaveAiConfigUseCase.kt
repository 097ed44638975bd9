/*
 * Writes the given AI configuration to the preferences data source in a single suspending call.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.core.datastore.PreferencesDataSource
import com.gartaza.app.domain.model.AiConfig

class SaveAiConfigUseCase(
    private val preferencesDataSource: PreferencesDataSource,
) {
    suspend operator fun invoke(config: AiConfig) {
        preferencesDataSource.saveAiConfig(config)
    }
}
