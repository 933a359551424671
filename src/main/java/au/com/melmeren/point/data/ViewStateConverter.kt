package au.com.melmeren.point.data

import androidx.room.TypeConverter
import au.com.melmeren.point.net.engine.ViewState

/**
 * ViewState enum will be converted to string and converted back to Enum
 * using below class
 */
internal class ViewStateConverter {

    /**
     * valueOf throws IllegalArgumentException when a stored name matches no constant, so renaming
     * one breaks existing rows.
     */
    @TypeConverter
    fun parseViewState(value: String): ViewState = ViewState.valueOf(value)

    @TypeConverter
    fun formatViewState(viewState: ViewState): String = viewState.toString()
}
