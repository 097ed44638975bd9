/*
 * Records streamed strings into a shared reference the caller reads after collection.
 */
package com.gartaza.app.features.ai.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class StreamChunkCollector(private val fullStreamed: Ref.ObjectRef<String>) : FlowCollector<String> {
                override suspend fun emit(value: String) {
                    // Overwrites rather than appends, so only the last emitted value remains.
                    fullStreamed.element = value
                }
            }
