package au.com.melmeren.point.net.engine

/**
 * Accepts accuracy values, in metres, from [min] to [max] inclusive.
 */
class AccuracyFilter private constructor(private val min: Long, private val max: Long) {
    fun accepts(value: Long): Boolean = value in min..max

    companion object {
        @JvmStatic
        fun create(min: Long, max: Long) = AccuracyFilter(min, max)
    }
}
