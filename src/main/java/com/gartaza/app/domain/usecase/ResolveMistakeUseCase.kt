/*
 * Hands an id to the mistake repository so that the mistake with that id is marked resolved.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.MistakeRepository

class ResolveMistakeUseCase(
    private val mistakeRepository: MistakeRepository,
) {
    suspend operator fun invoke(id: String) {
        mistakeRepository.resolveMistake(id)
    }
}
