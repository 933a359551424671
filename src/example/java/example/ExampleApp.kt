/*
 * run works through its steps in order on one sdk instance. It prints each call's returned value,
 * or a success word when that value is null. The config URL is set before initialize, and the ETA
 * receiver is registered before Tempo starts. Two fixes then go through platform, each followed by
 * a 30-second wait, before Tempo is stopped and the sdk reset.
 */
package example

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.IntentFilter
import android.location.Location
import au.com.melmeren.point.net.engine.BDError
import au.com.melmeren.point.net.engine.EngineConfig
import au.com.melmeren.point.net.engine.ServiceManagerWorker
import au.com.melmeren.point.net.engine.TempoService
import au.com.melmeren.point.net.engine.TempoTrackingReceiver
import au.com.melmeren.point.net.engine.event.TempoTrackingUpdate
import java.util.stream.Collectors

/**
 * How an app uses the SDK: start it for a project, ask the chat assistant, track an ETA with
 * Tempo, then stop Tempo and reset. [platform] stands for what the device does: location fixes and
 * the passing of time.
 */
class ExampleApp(private val context: Context, private val platform: Platform) {
    interface Platform {
        fun deliverFix(location: Location)
        fun waitSeconds(seconds: Long)
    }

    suspend fun run(serverUrl: String) {
        val sdk = ServiceManagerWorker.getInstance(context)
        EngineConfig.getInstance(context).globalConfigUrl = "$serverUrl/config/"
        println("initialize: ${sdk.initialize(PROJECT_ID) ?: "started"}")

        val chat = sdk.brainAI?.createNewChat()
        // Joins the response text of every streamed reply piece. When brainAI or the chat is null,
        // answer is null and the line prints null.
        val answer = chat?.sendMessage("Where can I get a coffee?")?.map { it.response }?.collect(Collectors.joining())
        println("chat answer: ${answer?.trim()}")

        val etas = mutableListOf<Int?>()
        // Registered before TempoService starts, so updates from its first report onward reach
        // etas.
        context.registerReceiver(object : TempoTrackingReceiver() {
            override fun onTempoTrackingUpdate(tempoTrackingUpdate: TempoTrackingUpdate, context: Context) {
                etas.add(tempoTrackingUpdate.eta)
                println("Tempo ETA to ${tempoTrackingUpdate.destination?.name}: ${tempoTrackingUpdate.eta} s")
            }

            override fun tempoStoppedWithError(error: BDError, context: Context) = println("Tempo stopped: ${error.reason}")
        }, IntentFilter(TempoTrackingReceiver.ACTION_TEMPO), Context.RECEIVER_NOT_EXPORTED)

        TempoService.builder().notification(notification()).destinationId("store-12")
            .start(context) { println("Tempo start: ${it?.reason ?: "running"}") }
        for (metresAway in listOf(1200.0, 600.0)) {
            platform.deliverFix(Location("fused").apply {
                // One degree of latitude is about 111,195 m. So 1200 m adds 1200 / 111195 ≈ 0.0108
                // degrees to -37.8150, and the 600 m fix adds half that.
                latitude = -37.8150 + metresAway / 111_195.0
                longitude = 144.9650
                accuracy = 8f
                speed = 1.4f
                time = System.currentTimeMillis()
            })
            // Thirty seconds matches TempoConfig's default update interval.
            platform.waitSeconds(30)
        }
        TempoService.stop(context)
        println("Tempo running after stop: ${TempoService.isRunning(context)}")
        println("reset: ${sdk.reset() ?: "done"}")
    }

    private fun notification(): Notification {
        val manager = context.getSystemService(NotificationManager::class.java)
        // The channel must exist before a notification uses it. Creating the same id again on a
        // later call still leaves one channel.
        manager?.createNotificationChannel(NotificationChannel("tempo", "Tempo", NotificationManager.IMPORTANCE_LOW))
        return Notification.Builder(context, "tempo").setContentTitle("On the way").setSmallIcon(android.R.drawable.ic_dialog_map).build()
    }

    companion object {
        /** The project in stubs/data/projects.json. */
        const val PROJECT_ID = "6b7c1f6e-3f0a-4a52-9a1e-0f6d2b1c9a11"
    }
}
