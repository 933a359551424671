package au.com.melmeren.point.net.engine

import android.os.Parcelable

/**
 * Base for errors reported by the SDK. Subclasses must supply the Parcelable implementation.
 */
abstract class BDError: Parcelable {
    companion object {
        /**
         * A generic, unclassified error.
         */
        const val ERROR_CODE_GENERIC                    = 0
        /**
         * A network related error
         */
        const val ERROR_CODE_NETWORK                    = 1
        /**
         * Location Service is not turned on
         */
        const val ERROR_CODE_LOCATION_SERVICE_NOT_ENABLED  = 2
        /**
         * Authentication error that has occurred while making a request.
         */
        const val ERROR_CODE_AUTHENTICATION_ERROR       = 3
        /**
         * Rule download error that has occurred while trying download the rules.
         */
        const val ERROR_CODE_RULE_DOWNLOAD_ERROR        = 4
        /**
         * Location Service permissions error
         */
        const val ERROR_CODE_LOCATION_SERVICE_PERMISSIONS  = 7
        /**
         * The foreground notification has not been set
         */
        const val ERROR_CODE_FOREGROUND_NOTIFICATION_NOT_SET  = 8
        /**
         * No custom metadata has been set
         */
        const val ERROR_CODE_CUSTOM_METADATA_NOT_SET   = 9
        /**
         * The device storage is full
         */
        const val ERROR_CODE_DISK_FULL          = 10


        /**
         * The destination ID is invalid
         */
        const val ERROR_CODE_INVALID_DESTINATION_ID    = 11

        /**
         * Error that has occurred when starting tempo. Where tempo is already running.
         */
        const val ERROR_CODE_TEMPO_ALREADY_RUNNING     = 12

        /**
         * Error occurred while updating the remote config
         */
        const val ERROR_CODE_REMOTE_CONFIG_ERROR   = 13

        /**
         * Geo trigger error
         */
        const val ERROR_CODE_GEO_TRIGGER_ERROR   = 14

        /**
         * Tempo error
         */
        const val ERROR_CODE_TEMPO_ERROR   = 15

        /**
         * A request was forbidden
         */
        const val ERROR_CODE_FORBIDDEN_ERROR   = 16

        /**
         * An error occurred in communicating with the local persistent storage
         */
        const val ERROR_CODE_PERSISTENCE_ERROR = 17

        /**
         * An error occurred in the chat AI system
         */
        const val ERROR_CODE_CHAT_AI_ERROR = 18
    }

    /**
     * Callers can match errorCode against the ERROR_CODE_ constants above. Codes 5 and 6 are not
     * defined there, and a new code must not reuse an existing number.
     */
    abstract val errorCode: Int
    abstract val reason: String
    /**
     * Each subclass decides whether its error is fatal. The base class sets no default.
     */
    abstract val isFatal: Boolean
}
