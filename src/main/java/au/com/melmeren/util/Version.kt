/*
 * Holds a version and prints it dotted, as 1.2.3 for (1, 2, 3).
 */
package au.com.melmeren.util

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Version(val major: Int, val minor: Int, val revision: Int) {
    override fun toString(): String = "$major.$minor.$revision"
}
