package au.com.melmeren.point.net.engine

/**
 * Hears whether Tempo started: null on success, else the error.
 */
fun interface TempoServiceStatusListener {
    fun onTempoResult(error: BDError?)
}
