/*
 * Wraps the platform's significant-motion trigger sensor in one process-wide instance built on the
 * application context. Each start cancels any armed request before arming a new one. A trigger
 * fires once, so start must be called again after every detection. On a device without the sensor,
 * start arms nothing.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.TriggerEvent
import android.hardware.TriggerEventListener

/**
 * Detects that the device starts moving, with its significant-motion sensor. Detection is
 * one-shot: after it reports once, [start] arms it again.
 */
class MotionDetector private constructor(context: Context) {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val sensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION)
    private var trigger: TriggerEventListener? = null

    fun isAvailable(): Boolean = sensor != null

    fun start(listener: LocationEventListener) {
        val motionSensor = sensor ?: return
        stop()
        trigger = object : TriggerEventListener() {
            override fun onTrigger(event: TriggerEvent) {
                trigger = null
                // Reports 1.0 when the event carries no values.
                listener.onMotionDetected(event.values.firstOrNull()?.toDouble() ?: 1.0)
            }
        }.also { sensorManager.requestTriggerSensor(it, motionSensor) }
    }

    fun stop() {
        trigger?.let { sensorManager.cancelTriggerSensor(it, sensor) }
        trigger = null
    }

    companion object {
        @Volatile
        private var instance: MotionDetector? = null

        @JvmStatic
        fun getInstance(context: Context): MotionDetector = instance ?: synchronized(this) {
            // Checked again under the lock, so two first callers cannot build two instances.
            instance ?: MotionDetector(context.applicationContext).also { instance = it }
        }
    }
}
