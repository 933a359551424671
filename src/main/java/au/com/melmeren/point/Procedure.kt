package au.com.melmeren.point

/**
 * A callback run once some work has finished.
 */
fun interface Procedure {
    fun invoke()
}
