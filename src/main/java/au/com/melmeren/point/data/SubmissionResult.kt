/*
 * Outcome of one notification POST: success, an HTTP failure with its status code as text, or a
 * network error.
 */
package au.com.melmeren.point.data

sealed class SubmissionResult {
    data class ErrorResult(val code: String): SubmissionResult() {
        override fun toString(): String = "Error(code=$code)"
    }

    object NetworkErrorResult: SubmissionResult()

    object SuccessResult: SubmissionResult()
}
