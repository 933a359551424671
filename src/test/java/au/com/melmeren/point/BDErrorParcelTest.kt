/*
 * Checks that two BDError subclasses keep their error code and reason when written to a Parcel and
 * rebuilt by their CREATOR.
 */
package au.com.melmeren.point

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.BDError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BDErrorParcelTest {
    private fun <T : BDError> roundTrip(error: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        error.writeToParcel(parcel, 0)
        // Rewinds to the start; reading from where the write left off would find no data.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun errorsKeepCodeAndReasonThroughAParcel() {
        val tempo = roundTrip(BDTempoError("Destination unknown"), BDTempoError.CREATOR)
        // The code isn't passed in, so each subclass must set its own and carry it through the
        // parcel.
        assertEquals(BDError.ERROR_CODE_TEMPO_ERROR, tempo.errorCode)
        assertEquals("Destination unknown", tempo.reason)
        val auth = roundTrip(BDAuthenticationError("Bad key", true), BDAuthenticationError.CREATOR)
        assertEquals(BDError.ERROR_CODE_AUTHENTICATION_ERROR, auth.errorCode)
        assertEquals("Bad key", auth.reason)
    }
}
