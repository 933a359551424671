package au.com.melmeren.point.data

import androidx.room.TypeConverter
import java.util.UUID

/**
 * Unique ID itself will be converted to string and converted back to object
 * using below class
 */
internal class UuidConverter {

    /**
     * UUID.fromString throws IllegalArgumentException for a malformed stored value.
     */
    @TypeConverter
    fun parseUuid(value: String): UUID = UUID.fromString(value)

    @TypeConverter
    fun formatUuid(uuid: UUID): String = uuid.toString()
}
