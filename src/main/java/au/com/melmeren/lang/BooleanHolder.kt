package au.com.melmeren.lang

/**
 * A mutable boolean that a callee can set, such as the stop flag of a vertex enumeration.
 */
class BooleanHolder(var value: Boolean)
