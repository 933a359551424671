package au.com.melmeren.ruleEngine.model.action

/**
 * The zone checks the device in on entry and out once it has left.
 */
class ZoneCheckInOutAction : Action()
