package au.com.melmeren.model

/**
 * The project's settings for the engines, and where crash logs go, as the remote config serves
 * them. A missing value keeps its default.
 */
data class RemoteConfig(
    val coarseAccuracyThreshold: Double = 100.0,
    val fineAccuracyThreshold: Double = 30.0,
    val transportMode: TransportMode = TransportMode.DEFAULT,
    val updateFilterEnabled: Boolean = true,
    val motionSpeedThreshold: Double = 1.5,
    val checkoutAccuracy: Long = 100,
    val checkoutIntervalSeconds: Long = 60,
    val tempoConfig: TempoConfig = TempoConfig(),
    val dataLogUrl: String? = null
)
