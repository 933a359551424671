package au.com.melmeren.model

import com.squareup.moshi.JsonClass

/**
 * Tempo's timings, in seconds: how long a Tempo run may last, and how often it reports.
 */
@JsonClass(generateAdapter = true)
data class TempoConfig(val tempoTimeoutPeriod: Int = 3600, val tempoUpdateInterval: Int = 30)
