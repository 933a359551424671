/*
 * Keeps one chat registry per process, built once by getInstance from the application context. At
 * construction it reads the install reference from ServiceManagerWorker, and every chat it creates
 * shares that reference. createNewChat first checks the API key and URL from AppConfig and
 * broadcasts a not-found error if either is empty. Otherwise it makes a Chat with a fresh URN
 * session id and adds it to a copy-on-write list. Chats stay in that list until
 * closeChatWithSessionID removes them.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.util.Log
import au.com.melmeren.point.AppConfig
import au.com.melmeren.point.DeviceStatusHelper
import java.util.UUID

class BrainAI private constructor(private val context: Context) {
    
    init {
        Log.d("BrainAI", "BrainAI initialized")
    }

   /**
    * Copy-on-write lets threads add, remove and search chats without locking, and chats returns a
    * separate copy of the list.
    */
   private val chatList = java.util.concurrent.CopyOnWriteArrayList<Chat>()
    private val installRef: String

    /**
     * The chat settings are read on each use, so that a refresh of the config reaches this
     * process-wide instance. Missing settings become empty strings, which createNewChat treats as
     * not configured.
     */
    val apiKey: String
        get() = AppConfig(context).chatApiKey ?: ""
    val apiUrl: String
        get() = AppConfig(context).chatApiUrl ?: ""

    val chats: List<Chat>
        get() = chatList.toList()

    init {
        val serviceManager = ServiceManagerWorker.getInstance(context)

        installRef = serviceManager.getInstallRef()
    }

    val chatEndpoint = "/bluedot/v1/chat-stream"
    val feedbackEndpoint = "/bluedot/v1/response/{response_id}/feedback"


    fun closeChatWithSessionID(sessionId: String) {
        this.chatList.removeIf {
            it.sessionID == sessionId
        }
    }

    fun createNewChat(): Chat? {
        if (apiKey == "") {
            DeviceStatusHelper.broadcastNotFoundError("Rezolve Chat Apikey", context)
            return null
        }

        if (apiUrl == "") {
            DeviceStatusHelper.broadcastNotFoundError("Rezolve Chat Url", context)
            return null
        }


            val sessionId = "urn:uuid:" + UUID.randomUUID().toString()
            val newChat = Chat(sessionId, installRef, "English", context )
        chatList.add(newChat)
        return newChat
    }

    fun addChat(chat: Chat) {
        chatList.add(chat)
    }

    /**
     * Returns the first match. addChat does not reject duplicate session ids, so a later chat with
     * the same id is never returned here.
     */
    fun getChatWithSessionID(sessionId: String): Chat? {
        return chatList.find { it.sessionID == sessionId }
    }

    companion object {
        @Volatile
        private var instance: BrainAI? = null

        fun getInstance(context: Context): BrainAI {
            // The volatile read skips the lock once an instance exists, and the second check
            // inside the lock stops two racing threads from each building one.
            return instance ?: synchronized(this) {
                instance ?: BrainAI(context.applicationContext).also { instance = it }
            }
        }
    }
}
