/*
 * Shared JSON parser that ignores unknown keys rather than throwing.
 */
package com.amazon.tarazed.sessionmanager

import kotlinx.serialization.json.Json

internal val json = Json { ignoreUnknownKeys = true }
