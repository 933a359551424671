package au.com.melmeren.ruleEngine.model.action

/**
 * The app is told of the entry with a GeoTriggerEvent.
 */
class ApplicationNotificationAction : Action()
