/*
 * Treats only a SuccessResult as success; every other SubmissionResult counts as a failure.
 */
package au.com.melmeren.point.background

import au.com.melmeren.point.data.SubmissionResult

object BackgroundResultChecker {
    fun isSuccess(result: SubmissionResult): Boolean = result is SubmissionResult.SuccessResult
}
