/*
 * An unchecked exception with no message or cause, so callers need not declare it.
 */
package au.com.melmeren.lang.exception

class NotImplementedException : RuntimeException()
