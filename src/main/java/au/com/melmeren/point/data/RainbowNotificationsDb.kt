/*
 * Holds one Room database per process, stored in point_events.db, and builds
 * NotificationRepository from it and its DAO. When a version change has no migration, Room drops
 * and recreates the tables.
 */
package au.com.melmeren.point.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The SDK's event database. Room builds [RainbowNotificationsDb_Impl], which holds the schema and
 * hands out PointEventDao.
 */
internal abstract class RainbowNotificationsDb : RoomDatabase() {
    abstract fun rainbowNotificationsDao(): EventDaoBase

    fun notificationRepository(): NotificationRepository = NotificationRepository(this, rainbowNotificationsDao())

    companion object {
        @Volatile
        private var instance: RainbowNotificationsDb? = null

        // The volatile first check skips the lock once built, and the second check stops two
        // racing threads from each building a database.
        fun getInstance(context: Context): RainbowNotificationsDb = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, RainbowNotificationsDb::class.java, "point_events.db")
                .fallbackToDestructiveMigration()
                .build()
                .also { instance = it }
        }
    }
}
