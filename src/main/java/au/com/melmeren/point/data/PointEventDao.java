/*
 * Stores and reads notification, geofence, lifecycle, location, app and device records in a SQLite
 * database through Room, overriding the persistence operations of EventDaoBase. The constructor
 * builds one prepared-statement adapter per table and operation. The insert, delete and update
 * methods pass one entity, or a list of them, to the matching adapter inside a transaction, and
 * all but two of them suspend on Room's coroutine executor. Most read methods run a parent query,
 * collect parent keys in a first cursor pass, fill child rows through the private relation
 * fetchers at the end, then rewind and build detail objects in a second pass. Converter fields
 * translate UUIDs, enums, instants, maps and spatial objects to and from the text and numbers the
 * columns hold, using the same instance for writing rows and for binding query arguments.
 */
package au.com.melmeren.point.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.point.data.dbmodel.AppInfoEntity;
import au.com.melmeren.point.data.dbmodel.AppStateEntity;
import au.com.melmeren.point.data.dbmodel.CrossedFenceEntity;
import au.com.melmeren.point.data.dbmodel.DeviceInfoEntity;
import au.com.melmeren.point.data.dbmodel.FenceEnteredDetails;
import au.com.melmeren.point.data.dbmodel.FenceEnteredEntity;
import au.com.melmeren.point.data.dbmodel.FenceExitedDetails;
import au.com.melmeren.point.data.dbmodel.FenceExitedEntity;
import au.com.melmeren.point.data.dbmodel.LifecycleEventDetails;
import au.com.melmeren.point.data.dbmodel.LifecycleEventEntity;
import au.com.melmeren.point.data.dbmodel.LifecycleNotificationDetails;
import au.com.melmeren.point.data.dbmodel.LifecycleNotificationEntity;
import au.com.melmeren.point.data.dbmodel.LocationEntity;
import au.com.melmeren.point.data.dbmodel.NotificationDetails;
import au.com.melmeren.point.data.dbmodel.NotificationEventEntity;
import au.com.melmeren.point.data.dbmodel.PendingFenceDetails;
import au.com.melmeren.point.data.dbmodel.PendingFenceEntity;
import au.com.melmeren.point.data.dbmodel.ZoneInfoEntity;
import au.com.melmeren.point.model.LocationDetails;
import au.com.melmeren.point.model.PendingEvent;
import au.com.melmeren.point.net.engine.LocationPermission;
import au.com.melmeren.point.net.engine.NotificationPermission;
import au.com.melmeren.point.net.engine.ViewState;
import au.com.melmeren.point.net.engine.event.EventNotification;
import au.com.melmeren.point.net.engine.event.NotificationType;
import au.com.melmeren.point.net.engine.event.TriggerEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.threeten.bp.Instant;

/**
 * Apart from the database handle, every field is a final converter or adapter created during
 * construction, so after the constructor returns the methods can be called in any order and from
 * any caller that Room's threading rules allow.
 */
public final class PointEventDao extends EventDaoBase {

    /**
     * The one database handle that every adapter, transaction and query in this class runs
     * against, so they all share its connections and its transaction state; withTransaction in the
     * two save methods relies on this to group the base class's calls.
     */
    private final RoomDatabase __db;

    /**
     * Turns UUIDs into the text held in the triggerChainId, installRef, projectId, lifecycleId,
     * zone id and event fence fenceId columns, and parses that text back. The lookup methods
     * format their UUID arguments with this same instance, so the text compared in SQL is the text
     * that was stored.
     */
    private final UuidConverter __uuidConverter = new UuidConverter();

    /**
     * Maps NotificationType to and from its stored text, both when rows are bound and when
     * getNotificationDetails and getNotificationEvent filter on notificationType.
     */
    private final NotificationTypeConverter __notificationTypeConverter = new NotificationTypeConverter();

    /**
     * Turns an Instant into a nullable Long for binding and a Long back into an Instant. Every
     * reader below rejects a null Instant with IllegalStateException, except the app state
     * fetcher, which keeps a null lastRuleUpdate.
     */
    private final InstantConverter __instantConverter = new InstantConverter();

    /**
     * Converts the TriggerEvent.Type that goes in the eventType column of event_lifecycle, for
     * both the insert and the two lifecycle readers.
     */
    private final TriggerEventTypeConverter __triggerEventTypeConverter = new TriggerEventTypeConverter();

    /**
     * Serialises a pending fence's spatial object into the spatialObject text column. Each pending
     * fence reader throws IllegalStateException when parsing gives null, so that column must
     * always hold text the converter can read back.
     */
    private final SpatialObjectConverter __spatialObjectConverter = new SpatialObjectConverter();

    /**
     * Serialises string-to-string maps for app_info.customEventMetaData and zone_info.customData.
     * Their fetchers throw when a stored value parses to null, so both maps must be written as
     * non-null values.
     */
    private final MapConverter __mapConverter = new MapConverter();

    /**
     * Converts the location permission kept in each app_state row. The notification permission in
     * the same row does not use a converter field; it goes through the two private enum mapping
     * methods near the end of the class.
     */
    private final LocationPermissionConverter __locationPermissionConverter = new LocationPermissionConverter();

    /**
     * Converts the ViewState kept in app_state.viewState; the insert adapter formats it and the
     * app state fetcher parses it back.
     */
    private final ViewStateConverter __viewStateConverter = new ViewStateConverter();

    /**
     * Insert adapters, one per table. Each one supplies an INSERT OR ABORT statement and a bind
     * routine that copies one entity's fields into placeholders numbered in the same order as the
     * column list in its SQL, so a reordered column list needs matching bind indexes.
     */
    private final EntityInsertionAdapter __notificationEventInsertAdapter;

    private final EntityInsertionAdapter __lifecycleNotificationInsertAdapter;

    private final EntityInsertionAdapter __fenceEnteredInsertAdapter;

    private final EntityInsertionAdapter __lifecycleEventInsertAdapter;

    private final EntityInsertionAdapter __locationInsertAdapter;

    /**
     * Unlike the other insert adapters, this one also writes the fields of an embedded
     * LocationDetails into the same row.
     */
    private final EntityInsertionAdapter __crossedFenceInsertAdapter;

    private final EntityInsertionAdapter __fenceExitedInsertAdapter;

    private final EntityInsertionAdapter __pendingFenceInsertAdapter;

    private final EntityInsertionAdapter __appInfoInsertAdapter;

    private final EntityInsertionAdapter __appStateInsertAdapter;

    private final EntityInsertionAdapter __deviceInfoInsertAdapter;

    private final EntityInsertionAdapter __zoneInfoInsertAdapter;

    /**
     * Delete adapters, one per table. Each issues a DELETE matched on a single key column taken
     * from the entity, so the other field values of the entity passed in play no part in which
     * rows are removed.
     */
    private final EntityDeletionOrUpdateAdapter __pendingFenceDeleteAdapter;

    private final EntityDeletionOrUpdateAdapter __lifecycleNotificationDeleteAdapter;

    private final EntityDeletionOrUpdateAdapter __notificationDeleteAdapter;

    private final EntityDeletionOrUpdateAdapter __zoneInfoDeleteAdapter;

    private final EntityDeletionOrUpdateAdapter __appInfoDeleteAdapter;

    private final EntityDeletionOrUpdateAdapter __deviceInfoDeleteAdapter;

    /**
     * Entered fence, exited fence and lifecycle event rows are deleted by triggerId rather than by
     * a separate row id, so every row with the entity's triggerId is removed.
     */
    private final EntityDeletionOrUpdateAdapter __fenceEnteredDeleteAdapter;

    private final EntityDeletionOrUpdateAdapter __fenceExitedDeleteAdapter;

    private final EntityDeletionOrUpdateAdapter __lifecycleEventDeleteAdapter;

    private final EntityDeletionOrUpdateAdapter __locationDeleteAdapter;

    private final EntityDeletionOrUpdateAdapter __crossedFenceDeleteAdapter;

    private final EntityDeletionOrUpdateAdapter __appStateDeleteAdapter;

    /**
     * Update adapters that rewrite every column of a notification or lifecycle notification row,
     * finding the row by its notificationId.
     */
    private final EntityDeletionOrUpdateAdapter __notificationUpdateAdapter;

    private final EntityDeletionOrUpdateAdapter __lifecycleNotificationUpdateAdapter;

    /**
     * Only wires the adapters to the database. No statement runs here; each adapter supplies its
     * SQL and bind routine, and Room uses them when an insert, delete or update method calls the
     * adapter.
     */
    public PointEventDao(RoomDatabase __db) {
        this.__db = __db;
        // Notification event rows have seven columns. notificationId comes last so it can be
        // wrapped in nullif in the VALUES list.
        this.__notificationEventInsertAdapter = new EntityInsertionAdapter<NotificationEventEntity>(__db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) sends SQL NULL whenever the bound id is 0, so an entity that has
                // not been saved yet (id 0) gets its key chosen by SQLite, while a nonzero id is
                // inserted as given. ABORT makes a key clash fail only this statement and throw.
                return "INSERT OR ABORT INTO `notification_event_entity` (`triggerChainId`,`notificationType`,`installRef`,`projectId`,`retryCount`,`submissionTime`,`notificationId`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, NotificationEventEntity entity) {
                // The UUIDs, the type and the retry count are bound without null branches. Only
                // submissionTime has one, because the instant converter hands back a boxed Long.
                stmt.bindString(1, __uuidConverter.formatUuid(entity.getTriggerChainId()));
                stmt.bindString(2, __notificationTypeConverter.formatNotificationType(entity.getNotificationType()));
                stmt.bindString(3, __uuidConverter.formatUuid(entity.getInstallRef()));
                stmt.bindString(4, __uuidConverter.formatUuid(entity.getProjectId()));
                stmt.bindLong(5, entity.getRetryCount());
                // A null Long must go through bindNull. Passing it straight to bindLong would
                // unbox null and throw NullPointerException before the row is written.
                final Long _tmp =
                        __instantConverter.fromInstant(entity.getSubmissionTime());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp);
                }
                // Bound last to match the nullif placeholder. For example, a new entity with
                // notificationId 0 is stored under whatever id SQLite assigns, and
                // insertNotificationEvent reports that id back to its caller.
                stmt.bindLong(7, entity.getNotificationId());
            }
        };
        // Same shape as the notification event adapter, but without triggerChainId and with
        // lifecycleId added. The two lifecycleId lookups further down search on that column.
        this.__lifecycleNotificationInsertAdapter = new EntityInsertionAdapter<LifecycleNotificationEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `lifecycle_notification_event_entity` (`notificationType`,`installRef`,`projectId`,`retryCount`,`submissionTime`,`lifecycleId`,`notificationId`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, LifecycleNotificationEntity entity) {
                stmt.bindString(1, __notificationTypeConverter.formatNotificationType(entity.getNotificationType()));
                stmt.bindString(2, __uuidConverter.formatUuid(entity.getInstallRef()));
                stmt.bindString(3, __uuidConverter.formatUuid(entity.getProjectId()));
                stmt.bindLong(4, entity.getRetryCount());
                final Long _tmp =
                        __instantConverter.fromInstant(entity.getSubmissionTime());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                // The lifecycle id is stored as converter text, which is also how
                // getLifecycleDetailsByLifecycleId and getLifecycleNotificationByLifecycleId
                // format their argument.
                stmt.bindString(6, __uuidConverter.formatUuid(entity.getLifecycleId()));
                stmt.bindLong(7, entity.getNotificationId());
            }
        };
        // Entered fence rows have no nullif column. triggerId is written exactly as the entity
        // holds it, including 0, and it is the key the location, crossed fence and app state
        // fetchers match against their correspondingTriggerId columns.
        this.__fenceEnteredInsertAdapter = new EntityInsertionAdapter<FenceEnteredEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `event_fence_entered` (`correspondingNotificationId`,`fenceId`,`fenceName`,`eventTime`,`localEventTime`,`triggerId`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, FenceEnteredEntity entity) {
                // Links the row to a parent notification. The entered fence fetcher groups these
                // rows under notification ids (or pending fence event ids) by matching this
                // column.
                stmt.bindLong(1, entity.getCorrespondingNotificationId());
                stmt.bindString(2, __uuidConverter.formatUuid(entity.getFenceId()));
                stmt.bindString(3, entity.getFenceName());
                final Long _tmp =
                        __instantConverter.fromInstant(entity.getEventTime());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp);
                }
                // The local event time is stored as plain text with no conversion. Only eventTime
                // takes part in the eventTime < ? filter of getFencesEnteredBefore.
                stmt.bindString(5, entity.getLocalEventTime());
                stmt.bindLong(6, entity.getTriggerId());
            }
        };
        // Lifecycle event rows. correspondingNotificationId is what the lifecycle event fetcher
        // matches against lifecycle notification ids, and triggerId keys the event's app state.
        this.__lifecycleEventInsertAdapter = new EntityInsertionAdapter<LifecycleEventEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `event_lifecycle` (`eventType`,`correspondingNotificationId`,`eventTime`,`localEventTime`,`triggerId`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, LifecycleEventEntity entity) {
                // The event type goes through the trigger event type converter, and
                // getLifecycleEventsBefore and the lifecycle event fetcher parse it back with the
                // same instance.
                stmt.bindString(1, __triggerEventTypeConverter.formatTriggerEventType(entity.getEventType()));
                stmt.bindLong(2, entity.getCorrespondingNotificationId());
                final Long _tmp =
                        __instantConverter.fromInstant(entity.getEventTime());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                stmt.bindString(4, entity.getLocalEventTime());
                stmt.bindLong(5, entity.getTriggerId());
            }
        };
        // Location rows. The four optional readings (altitude, vertical accuracy, bearing, speed)
        // are boxed and written as NULL when absent, so the location fetcher restores them as null
        // instead of 0.
        this.__locationInsertAdapter = new EntityInsertionAdapter<LocationEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `location` (`correspondingTriggerId`,`longitude`,`latitude`,`horizontalAccuracy`,`time`,`altitude`,`verticalAccuracy`,`bearing`,`speed`,`locationId`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, LocationEntity entity) {
                // Ties the location to the triggerId of an entered or exited fence row; the
                // location fetcher groups rows into lists by this value.
                stmt.bindLong(1, entity.getCorrespondingTriggerId());
                // Longitude is bound before latitude, following the column list. Swapping the two
                // indexes would silently store the coordinates reversed, because both are doubles.
                stmt.bindDouble(2, entity.getLongitude());
                stmt.bindDouble(3, entity.getLatitude());
                stmt.bindDouble(4, entity.getHorizontalAccuracy());
                final Long _tmp =
                        __instantConverter.fromInstant(entity.getTime());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                // Each optional reading is checked before binding, because bindDouble takes a
                // primitive double and unboxing a null Double would throw NullPointerException.
                if (entity.getAltitude() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindDouble(6, entity.getAltitude());
                }
                if (entity.getVerticalAccuracy() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, entity.getVerticalAccuracy());
                }
                if (entity.getBearing() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, entity.getBearing());
                }
                if (entity.getSpeed() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindDouble(9, entity.getSpeed());
                }
                // The last placeholder is wrapped in nullif, so a locationId of 0 is stored under
                // an id SQLite chooses. insertLocation does not return that id.
                stmt.bindLong(10, entity.getLocationId());
            }
        };
        // Crossed fence rows carry both the crossing and an embedded LocationDetails, flattened
        // into the columns that follow crossedFenceId, so a single row restores one
        // CrossedFenceEntity with its position.
        this.__crossedFenceInsertAdapter = new EntityInsertionAdapter<CrossedFenceEntity>(__db) {
            @Override
            protected String createQuery() {
                // Here nullif wraps the fifth placeholder (crossedFenceId), not the last one, so
                // bind index 5 must stay the id; the location columns occupy placeholders 6 to 13.
                return "INSERT OR ABORT INTO `crossed_fence` (`correspondingTriggerId`,`fenceId`,`fenceName`,`crossTime`,`crossedFenceId`,`longitude`,`latitude`,`horizontalAccuracy`,`time`,`altitude`,`verticalAccuracy`,`bearing`,`speed`) VALUES (?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, CrossedFenceEntity entity) {
                stmt.bindLong(1, entity.getCorrespondingTriggerId());
                // This fenceId is bound as a plain String. The entered and exited fence tables
                // instead store a UUID formatted by the UUID converter.
                stmt.bindString(2, entity.getFenceId());
                stmt.bindString(3, entity.getFenceName());
                final Long _tmp =
                        __instantConverter.fromInstant(entity.getCrossTime());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp);
                }
                // An id of 0 becomes NULL through nullif, letting SQLite pick the crossed fence
                // key.
                stmt.bindLong(5, entity.getCrossedFenceId());
                // The embedded details must be non-null. A null value would throw
                // NullPointerException on the first getter call that follows, before the statement
                // runs.
                final LocationDetails _tmpLocationDetails = entity.getLocationDetails();
                stmt.bindDouble(6, _tmpLocationDetails.getLongitude());
                stmt.bindDouble(7, _tmpLocationDetails.getLatitude());
                stmt.bindDouble(8, _tmpLocationDetails.getHorizontalAccuracy());
                // The location time uses its own Long temporary and its own null branch, separate
                // from crossTime; both columns are required again when the row is read back.
                final Long _tmp_1 =
                        __instantConverter.fromInstant(_tmpLocationDetails.getTime());
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_1);
                }
                if (_tmpLocationDetails.getAltitude() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindDouble(10, _tmpLocationDetails.getAltitude());
                }
                if (_tmpLocationDetails.getVerticalAccuracy() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindDouble(11, _tmpLocationDetails.getVerticalAccuracy());
                }
                if (_tmpLocationDetails.getBearing() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindDouble(12, _tmpLocationDetails.getBearing());
                }
                if (_tmpLocationDetails.getSpeed() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindDouble(13, _tmpLocationDetails.getSpeed());
                }
            }
        };
        // Exited fence rows add distance, distanceRequired and dwellTime to the entered fence
        // columns. triggerId is again written as held, with no nullif.
        this.__fenceExitedInsertAdapter = new EntityInsertionAdapter<FenceExitedEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `event_fence_exited` (`correspondingNotificationId`,`fenceId`,`fenceName`,`distance`,`distanceRequired`,`dwellTime`,`eventTime`,`localEventTime`,`triggerId`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, FenceExitedEntity entity) {
                stmt.bindLong(1, entity.getCorrespondingNotificationId());
                stmt.bindString(2, __uuidConverter.formatUuid(entity.getFenceId()));
                stmt.bindString(3, entity.getFenceName());
                // The distance and the required distance are bound as doubles, and dwellTime as a
                // long, so the fetchers read them back with getDouble and getLong at the matching
                // fixed indexes.
                stmt.bindDouble(4, entity.getDistance());
                stmt.bindDouble(5, entity.getDistanceRequired());
                stmt.bindLong(6, entity.getDwellTime());
                final Long _tmp =
                        __instantConverter.fromInstant(entity.getEventTime());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
                stmt.bindString(8, entity.getLocalEventTime());
                stmt.bindLong(9, entity.getTriggerId());
            }
        };
        // Pending fence rows have three columns and no nullif. eventId is written as given, and it
        // is both the delete key and the key used by getPendingFenceByEventId.
        this.__pendingFenceInsertAdapter = new EntityInsertionAdapter<PendingFenceEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `pending_fence` (`triggerChainId`,`spatialObject`,`eventId`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, PendingFenceEntity entity) {
                stmt.bindString(1, __uuidConverter.formatUuid(entity.getTriggerChainId()));
                // The spatial object is stored as converter text, which must parse back to a
                // non-null object or the pending fence readers throw.
                stmt.bindString(2, __spatialObjectConverter.formatSpatialObject(entity.getSpatialObject()));
                stmt.bindLong(3, entity.getEventId());
            }
        };
        // App info rows. Only minSdkVersion and compileSdkVersion have null branches; every other
        // string field is bound unconditionally.
        this.__appInfoInsertAdapter = new EntityInsertionAdapter<AppInfoEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `app_info` (`correspondingNotificationId`,`customerApplicationId`,`appBuildVersion`,`customEventMetaData`,`minSdkVersion`,`compileSdkVersion`,`targetSdkVersion`,`sdkVersion`,`appInfoId`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, AppInfoEntity entity) {
                stmt.bindLong(1, entity.getCorrespondingNotificationId());
                stmt.bindString(2, entity.getCustomerApplicationId());
                stmt.bindString(3, entity.getAppBuildVersion());
                // The custom metadata map is stored as one text value made by the map converter.
                stmt.bindString(4, __mapConverter.formatMap(entity.getCustomEventMetaData()));
                // The optional SDK versions become SQL NULL when absent, and the app info fetcher
                // checks isNull before reading them, so they come back as null rather than as
                // text.
                if (entity.getMinSdkVersion() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getMinSdkVersion());
                }
                if (entity.getCompileSdkVersion() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getCompileSdkVersion());
                }
                stmt.bindString(7, entity.getTargetSdkVersion());
                stmt.bindString(8, entity.getSdkVersion());
                // Goes into the nullif placeholder, so an appInfoId of 0 lets SQLite choose the
                // key.
                stmt.bindLong(9, entity.getAppInfoId());
            }
        };
        // App state rows are keyed to a trigger through correspondingTriggerId and mix converter
        // text, a nullable instant, an int and a boolean.
        this.__appStateInsertAdapter = new EntityInsertionAdapter<AppStateEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `app_state` (`correspondingTriggerId`,`locationPermission`,`notificationPermission`,`batteryLevel`,`lastRuleUpdate`,`viewState`,`foregroundServiceEnabled`,`appStateId`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, AppStateEntity entity) {
                stmt.bindLong(1, entity.getCorrespondingTriggerId());
                stmt.bindString(2, __locationPermissionConverter.formatLocationPermission(entity.getLocationPermission()));
                // Notification permission uses the private switch further down. Only AUTHORIZED
                // and DENIED can be stored; any other constant throws IllegalArgumentException
                // before the row is written, and a null value makes the switch throw
                // NullPointerException.
                stmt.bindString(3, __permissionStatusToString(entity.getNotificationPermission()));
                stmt.bindLong(4, entity.getBatteryLevel());
                // lastRuleUpdate is the only instant in this class that may legitimately be NULL
                // on read; the app state fetcher passes a null straight through to the entity.
                final Long _tmp =
                        __instantConverter.fromInstant(entity.getLastRuleUpdate());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                stmt.bindString(6, __viewStateConverter.formatViewState(entity.getViewState()));
                // The boolean is stored as 1 or 0, and the app state fetcher treats any non-zero
                // value as true, so 1 round-trips to true.
                final int _tmp_1 = entity.isForegroundServiceEnabled() ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
                stmt.bindLong(8, entity.getAppStateId());
            }
        };
        // Device info rows hold three plain strings and link to a notification through
        // correspondingNotificationId. deviceInfoId goes through nullif.
        this.__deviceInfoInsertAdapter = new EntityInsertionAdapter<DeviceInfoEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `device_info` (`correspondingNotificationId`,`os`,`osVersion`,`deviceType`,`deviceInfoId`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DeviceInfoEntity entity) {
                stmt.bindLong(1, entity.getCorrespondingNotificationId());
                stmt.bindString(2, entity.getOs());
                stmt.bindString(3, entity.getOsVersion());
                stmt.bindString(4, entity.getDeviceType());
                stmt.bindLong(5, entity.getDeviceInfoId());
            }
        };
        // Zone info rows have two different ids: the zone's own UUID in the id column, and the row
        // key zoneId, which goes through nullif.
        this.__zoneInfoInsertAdapter = new EntityInsertionAdapter<ZoneInfoEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `zone_info` (`correspondingNotificationId`,`id`,`name`,`customData`,`zoneId`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ZoneInfoEntity entity) {
                stmt.bindLong(1, entity.getCorrespondingNotificationId());
                // The zone UUID is stored as converter text and parsed back by the zone info
                // fetcher with the same converter.
                stmt.bindString(2, __uuidConverter.formatUuid(entity.getId()));
                stmt.bindString(3, entity.getName());
                stmt.bindString(4, __mapConverter.formatMap(entity.getCustomData()));
                stmt.bindLong(5, entity.getZoneId());
            }
        };
        // Removes a pending fence by eventId, the same key its insert writes as given.
        this.__pendingFenceDeleteAdapter = new EntityDeletionOrUpdateAdapter<PendingFenceEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `pending_fence` WHERE `eventId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, PendingFenceEntity entity) {
                stmt.bindLong(1, entity.getEventId());
            }
        };
        // Removes the lifecycle notification row whose notificationId equals the entity's id; no
        // other column is compared.
        this.__lifecycleNotificationDeleteAdapter = new EntityDeletionOrUpdateAdapter<LifecycleNotificationEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `lifecycle_notification_event_entity` WHERE `notificationId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, LifecycleNotificationEntity entity) {
                stmt.bindLong(1, entity.getNotificationId());
            }
        };
        this.__notificationDeleteAdapter = new EntityDeletionOrUpdateAdapter<NotificationEventEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `notification_event_entity` WHERE `notificationId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, NotificationEventEntity entity) {
                stmt.bindLong(1, entity.getNotificationId());
            }
        };
        // Removes by zoneId, so the entity passed must carry the row key read back from the
        // database, not just the zone's UUID.
        this.__zoneInfoDeleteAdapter = new EntityDeletionOrUpdateAdapter<ZoneInfoEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `zone_info` WHERE `zoneId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ZoneInfoEntity entity) {
                stmt.bindLong(1, entity.getZoneId());
            }
        };
        this.__appInfoDeleteAdapter = new EntityDeletionOrUpdateAdapter<AppInfoEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `app_info` WHERE `appInfoId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, AppInfoEntity entity) {
                stmt.bindLong(1, entity.getAppInfoId());
            }
        };
        this.__deviceInfoDeleteAdapter = new EntityDeletionOrUpdateAdapter<DeviceInfoEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `device_info` WHERE `deviceInfoId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DeviceInfoEntity entity) {
                stmt.bindLong(1, entity.getDeviceInfoId());
            }
        };
        // Matches on triggerId alone, so the row key of entered fences is the trigger id rather
        // than a separate auto-assigned id.
        this.__fenceEnteredDeleteAdapter = new EntityDeletionOrUpdateAdapter<FenceEnteredEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `event_fence_entered` WHERE `triggerId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, FenceEnteredEntity entity) {
                stmt.bindLong(1, entity.getTriggerId());
            }
        };
        this.__fenceExitedDeleteAdapter = new EntityDeletionOrUpdateAdapter<FenceExitedEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `event_fence_exited` WHERE `triggerId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, FenceExitedEntity entity) {
                stmt.bindLong(1, entity.getTriggerId());
            }
        };
        this.__lifecycleEventDeleteAdapter = new EntityDeletionOrUpdateAdapter<LifecycleEventEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `event_lifecycle` WHERE `triggerId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, LifecycleEventEntity entity) {
                stmt.bindLong(1, entity.getTriggerId());
            }
        };
        // Removes by locationId; an entity still holding 0 matches only a row whose locationId is
        // 0.
        this.__locationDeleteAdapter = new EntityDeletionOrUpdateAdapter<LocationEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `location` WHERE `locationId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, LocationEntity entity) {
                stmt.bindLong(1, entity.getLocationId());
            }
        };
        this.__crossedFenceDeleteAdapter = new EntityDeletionOrUpdateAdapter<CrossedFenceEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `crossed_fence` WHERE `crossedFenceId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, CrossedFenceEntity entity) {
                stmt.bindLong(1, entity.getCrossedFenceId());
            }
        };
        this.__appStateDeleteAdapter = new EntityDeletionOrUpdateAdapter<AppStateEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `app_state` WHERE `appStateId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, AppStateEntity entity) {
                stmt.bindLong(1, entity.getAppStateId());
            }
        };
        // notificationId is bound twice: once as the new value in SET and once in WHERE. The row
        // is therefore found by the entity's own id and its key is rewritten with that same value.
        // ABORT fails the statement on a constraint clash.
        this.__notificationUpdateAdapter = new EntityDeletionOrUpdateAdapter<NotificationEventEntity>(__db) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `notification_event_entity` SET `triggerChainId` = ?,`notificationType` = ?,`installRef` = ?,`projectId` = ?,`retryCount` = ?,`submissionTime` = ?,`notificationId` = ? WHERE `notificationId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, NotificationEventEntity entity) {
                stmt.bindString(1, __uuidConverter.formatUuid(entity.getTriggerChainId()));
                stmt.bindString(2, __notificationTypeConverter.formatNotificationType(entity.getNotificationType()));
                stmt.bindString(3, __uuidConverter.formatUuid(entity.getInstallRef()));
                stmt.bindString(4, __uuidConverter.formatUuid(entity.getProjectId()));
                stmt.bindLong(5, entity.getRetryCount());
                final Long _tmp =
                        __instantConverter.fromInstant(entity.getSubmissionTime());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp);
                }
                // The SET value; it must equal the WHERE value below, or the update would move the
                // row to a new key.
                stmt.bindLong(7, entity.getNotificationId());
                // The WHERE value; it selects which row is rewritten.
                stmt.bindLong(8, entity.getNotificationId());
            }
        };
        // Rewrites every column of a lifecycle notification, including lifecycleId, for the row
        // whose notificationId equals the entity's.
        this.__lifecycleNotificationUpdateAdapter = new EntityDeletionOrUpdateAdapter<LifecycleNotificationEntity>(__db) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `lifecycle_notification_event_entity` SET `notificationType` = ?,`installRef` = ?,`projectId` = ?,`retryCount` = ?,`submissionTime` = ?,`lifecycleId` = ?,`notificationId` = ? WHERE `notificationId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, LifecycleNotificationEntity entity) {
                stmt.bindString(1, __notificationTypeConverter.formatNotificationType(entity.getNotificationType()));
                stmt.bindString(2, __uuidConverter.formatUuid(entity.getInstallRef()));
                stmt.bindString(3, __uuidConverter.formatUuid(entity.getProjectId()));
                stmt.bindLong(4, entity.getRetryCount());
                final Long _tmp =
                        __instantConverter.fromInstant(entity.getSubmissionTime());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                stmt.bindString(6, __uuidConverter.formatUuid(entity.getLifecycleId()));
                stmt.bindLong(7, entity.getNotificationId());
                stmt.bindLong(8, entity.getNotificationId());
            }
        };
    }

    /**
     * Suspends until the insert finishes and resumes with the new row id. CoroutinesRoom.execute
     * with true runs the callable in Room's transaction context instead of the caller's thread.
     */
    @Override
    public Object insertNotificationEvent(final NotificationEventEntity entity,
            Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The explicit transaction ensures that an exception from the insert, such as an
                // ABORT on a key clash, skips setTransactionSuccessful, so endTransaction rolls
                // the insert back.
                __db.beginTransaction();
                try {
                    // insertAndReturnId yields the row id SQLite reports for the new row. With a
                    // notificationId of 0 that is the id SQLite chose through nullif.
                    long _result =
                            __notificationEventInsertAdapter.insertAndReturnId(entity);
                    // Must come after the insert and before endTransaction; without it,
                    // endTransaction would roll back even a successful insert.
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    // In finally so the transaction is always closed on this connection, whether
                    // the insert succeeded or threw.
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Suspends until the lifecycle notification is written and returns its row id. The lifecycle
     * readers later use that id as the key for app info, device info and lifecycle event rows.
     */
    @Override
    public Object insertLifecycleNotification(final LifecycleNotificationEntity entity,
            Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // A failing insert, for example on a key clash, skips the success mark, so
                // endTransaction undoes it.
                __db.beginTransaction();
                try {
                    long _result =
                            __lifecycleNotificationInsertAdapter.insertAndReturnId(entity);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Returns the row id SQLite reports for the new entered fence row; any triggerId of 0 is
     * written as 0, because this insert has no nullif.
     */
    @Override
    public Object insertFenceEntered(final FenceEnteredEntity entity, Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    long _result =
                            __fenceEnteredInsertAdapter.insertAndReturnId(entity);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Returns the row id of the inserted lifecycle event. The event's correspondingNotificationId
     * must already hold the parent lifecycle notification's id for the lifecycle readers to find
     * it.
     */
    @Override
    public Object insertLifecycleEvent(final LifecycleEventEntity entity,
            Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    long _result =
                            __lifecycleEventInsertAdapter.insertAndReturnId(entity);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Uses insert instead of insertAndReturnId, so the locationId that SQLite assigns through
     * nullif is not reported to the caller.
     */
    @Override
    public Object insertLocation(final LocationEntity entity, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Runs the location INSERT inside the transaction opened just above; an
                    // exception leaves the table unchanged.
                    __locationInsertAdapter.insert(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Writes the crossing and its embedded location in one row. Like insertLocation, it does not
     * return the assigned crossedFenceId.
     */
    @Override
    public Object insertCrossedFence(final CrossedFenceEntity entity,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __crossedFenceInsertAdapter.insert(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Returns the row id of the new exited fence. The distance, required distance and dwell time
     * are stored exactly as given.
     */
    @Override
    public Object insertFenceExited(final FenceExitedEntity entity,
            Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    long _result =
                            __fenceExitedInsertAdapter.insertAndReturnId(entity);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Returns the row id of the new pending fence. The eventId in the entity is stored as is, so
     * the same value must be used to delete it or to look it up later.
     */
    @Override
    public Object insertPendingFence(final PendingFenceEntity entity,
            Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    long _result =
                            __pendingFenceInsertAdapter.insertAndReturnId(entity);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Writes the app info row and returns nothing. An appInfoId of 0 is replaced by an id SQLite
     * chooses.
     */
    @Override
    public Object insertAppInfo(final AppInfoEntity entity, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __appInfoInsertAdapter.insert(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Blocks the calling thread for the whole insert and returns nothing, unlike the other inserts
     * here, which suspend on Room's coroutine executor.
     */
    @Override
    public void insertAppState(final AppStateEntity entity) {
        // Room's guard against running this blocking call from the context of a suspending
        // transaction, where it would not be part of that transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the app state INSERT; a notification permission other than AUTHORIZED or DENIED
            // throws here, during binding, and the transaction is not marked successful.
            __appStateInsertAdapter.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes the device info row inside its own transaction and returns nothing.
     */
    @Override
    public Object insertDeviceInfo(final DeviceInfoEntity entity,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deviceInfoInsertAdapter.insert(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Writes the zone info row. Its customData map must be non-null, because the zone info fetcher
     * throws when the stored map parses to null.
     */
    @Override
    public Object insertZoneInfo(final ZoneInfoEntity entity, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __zoneInfoInsertAdapter.insert(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Because the lambda calls super, the base behaviour is reused unchanged, and every database
     * call it makes through this DAO commits together; an exception thrown from it rolls all of
     * them back.
     */
    @Override
    public Object savePendingEvent(final PendingEvent event, Continuation $completion) {
        // Runs the inherited implementation inside a single database transaction
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> PointEventDao.super.savePendingEvent(event, __cont), $completion);
    }

    /**
     * Wraps the base implementation so that its writes either all persist or, if it throws, none
     * do. The coroutine suspends until the transaction ends.
     */
    @Override
    public Object saveEventNotification(final EventNotification notification, Continuation $completion) {
        // Runs the inherited implementation inside a single database transaction
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> PointEventDao.super.saveEventNotification(notification, __cont), $completion);
    }

    /**
     * handle runs the DELETE keyed by the entity's eventId and returns an affected-row count,
     * which is dropped here. A missing row simply deletes nothing and raises no error.
     */
    @Override
    public Object deletePendingFence(final PendingFenceEntity entity,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __pendingFenceDeleteAdapter.handle(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Deletes one lifecycle notification by notificationId inside a transaction; deleting an id
     * that is not present is not an error.
     */
    @Override
    public Object deleteLifecycleNotification(final LifecycleNotificationEntity entity,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __lifecycleNotificationDeleteAdapter.handle(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Deletes the notification row by notificationId. The zone, app, device and fence rows that
     * point at it are not named in this statement.
     */
    @Override
    public Object deleteNotificationEvent(final NotificationEventEntity entity,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __notificationDeleteAdapter.handle(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Deletes one zone info row by zoneId; the entity must hold the row key read back from the
     * database.
     */
    @Override
    public Object deleteZoneInfo(final ZoneInfoEntity entity, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __zoneInfoDeleteAdapter.handle(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Deletes one app info row, matched by appInfoId.
     */
    @Override
    public Object deleteAppInfo(final AppInfoEntity entity, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __appInfoDeleteAdapter.handle(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Deletes one device info row, matched by deviceInfoId.
     */
    @Override
    public Object deleteDeviceInfo(final DeviceInfoEntity entity,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deviceInfoDeleteAdapter.handle(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * handleMultiple runs the keyed DELETE once per list element, all inside this single
     * transaction. Either every element's rows are removed or, if one throws, none are. An empty
     * list commits with no change.
     */
    @Override
    public Object deleteEnteredFences(final List<? extends FenceEnteredEntity> entity,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Each element is matched by triggerId, so a list of three entities runs three
                    // deletes against event_fence_entered.
                    __fenceEnteredDeleteAdapter.handleMultiple(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Batch counterpart for exited fences. All deletions share one transaction, so a failure
     * part-way through leaves the table as it was before the call.
     */
    @Override
    public Object deleteExitedFences(final List<? extends FenceExitedEntity> entity,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __fenceExitedDeleteAdapter.handleMultiple(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Deletes the lifecycle event rows that share the entity's triggerId.
     */
    @Override
    public Object deleteLifecycleEvent(final LifecycleEventEntity entity,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __lifecycleEventDeleteAdapter.handle(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Deletes a list of locations by locationId in one transaction; an element whose id has no row
     * contributes nothing.
     */
    @Override
    public Object deleteLocations(final List<? extends LocationEntity> entity,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __locationDeleteAdapter.handleMultiple(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Deletes a list of crossed fences by crossedFenceId in one transaction.
     */
    @Override
    public Object deleteCrossedFences(final List<? extends CrossedFenceEntity> entity,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __crossedFenceDeleteAdapter.handleMultiple(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Single-entity delete of an app state row by appStateId, using the same adapter as the batch
     * deleteAppStates.
     */
    @Override
    public Object deleteAppState(final AppStateEntity entity, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __appStateDeleteAdapter.handle(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Batch deletion of app state rows. It shares the adapter used by deleteAppState, so both
     * remove rows only by appStateId.
     */
    @Override
    public Object deleteAppStates(final List<? extends AppStateEntity> entity,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __appStateDeleteAdapter.handleMultiple(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Rewrites the whole notification row found by the entity's notificationId. If no row has that
     * id, nothing changes and no error is raised.
     */
    @Override
    public Object updateNotificationEvent(final NotificationEventEntity entity,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // A constraint clash makes UPDATE OR ABORT throw here, so the transaction is
                    // not marked successful and the update is undone.
                    __notificationUpdateAdapter.handle(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Rewrites every column of the lifecycle notification found by notificationId, lifecycleId
     * included.
     */
    @Override
    public Object updateLifecycleNotification(final LifecycleNotificationEntity entity,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, (new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __lifecycleNotificationUpdateAdapter.handle(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Returns the first notification whose triggerChainId and notificationType both match, with
     * its zone, app, device and entered and exited fence rows attached, or null when nothing
     * matches.
     */
    @Override
    public Object getNotificationDetails(final UUID triggerChainId,
            final NotificationType notificationType, Continuation<? super NotificationDetails> $completion) {
        final String _sql = "SELECT * FROM notification_event_entity WHERE triggerChainId = ? AND notificationType = ?";
        // Takes a query object sized for two arguments from Room's shared pool; it is released in
        // the inner finally once the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Both arguments are formatted with the same converters used when rows are inserted, so
        // the text compared in SQL matches the stored text exactly.
        final String _tmp =
                __uuidConverter.formatUuid(triggerChainId);
        _statement.bindString(_argIndex, _tmp);
        _argIndex = 2;
        final String _tmp_1 =
                __notificationTypeConverter.formatNotificationType(notificationType);
        _statement.bindString(_argIndex, _tmp_1);
        // Cancelling the calling coroutine triggers this signal through CoroutinesRoom.execute.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, (new Callable<NotificationDetails>() {
            @Override
            public NotificationDetails call() throws Exception {
                // Running the parent query and the five child queries in one transaction lets them
                // all read a single consistent state of the tables.
                __db.beginTransaction();
                try {
                    // The true flag lets DBUtil copy the result into memory when it judges that
                    // necessary. This cursor is read twice: once to collect keys and once to build
                    // the result.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        // getColumnIndexOrThrow throws IllegalArgumentException if the result
                        // lacks a column, so every index here is valid when the rows are read.
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                        final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                        final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                        final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                        // One sparse array per relation, keyed by notificationId. Single-valued
                        // relations start as null placeholders and list relations as empty lists,
                        // so a parent with no child rows ends up with null or an empty list
                        // respectively.
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<ZoneInfoEntity>();
                        final LongSparseArray<AppInfoEntity> _collectionAppInfo = new LongSparseArray<AppInfoEntity>();
                        final LongSparseArray<DeviceInfoEntity> _collectionDeviceInfo = new LongSparseArray<DeviceInfoEntity>();
                        final LongSparseArray<ArrayList<FenceEnteredDetails>> _collectionFencesEntered = new LongSparseArray<ArrayList<FenceEnteredDetails>>();
                        final LongSparseArray<ArrayList<FenceExitedDetails>> _collectionFencesExited = new LongSparseArray<ArrayList<FenceExitedDetails>>();
                        // The first pass only gathers keys. A notificationId seen twice keeps a
                        // single entry, so each id is queried once per relation.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionAppInfo.put(_tmpKey_1, null);
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionDeviceInfo.put(_tmpKey_2, null);
                            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfNotificationId);
                            // The guard stops a second row with the same id from replacing a list
                            // that the fetcher would otherwise have to fill twice.
                            if (!_collectionFencesEntered.containsKey(_tmpKey_3)) {
                                _collectionFencesEntered.put(_tmpKey_3, new ArrayList<FenceEnteredDetails>());
                            }
                            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfNotificationId);
                            if (!_collectionFencesExited.containsKey(_tmpKey_4)) {
                                _collectionFencesExited.put(_tmpKey_4, new ArrayList<FenceExitedDetails>());
                            }
                        }
                        // Puts the cursor back before the first row so it can be read again.
                        _cursor.moveToPosition(-1);
                        // Each fetcher issues one IN query per chunk of keys and fills its sparse
                        // array in place. All five must finish before the first detail object is
                        // built, because the objects take the arrays' values directly.
                        __fetchRelationshipzoneInfoAsauComBluedotPointDataDbmodelZoneInfoEntity(_collectionZoneInfo);
                        __fetchRelationshipappInfoAsauComBluedotPointDataDbmodelAppInfoEntity(_collectionAppInfo);
                        __fetchRelationshipdeviceInfoAsauComBluedotPointDataDbmodelDeviceInfoEntity(_collectionDeviceInfo);
                        // The entered fence fetcher also loads, for every entered fence it finds,
                        // that fence's locations, crossed fences and app state, keyed by
                        // triggerId.
                        __fetchRelationshipeventFenceEnteredAsauComBluedotPointDataDbmodelFenceEnteredDetails(_collectionFencesEntered);
                        __fetchRelationshipeventFenceExitedAsauComBluedotPointDataDbmodelFenceExitedDetails(_collectionFencesExited);
                        final NotificationDetails _result;
                        // Only the first row becomes the result. If several rows share this
                        // triggerChainId and type, their relations were loaded above but the later
                        // rows are dropped. An empty cursor gives null.
                        if (_cursor.moveToFirst()) {
                            final UUID _tmpTriggerChainId;
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfTriggerChainId);
                            _tmpTriggerChainId = __uuidConverter.parseUuid(_tmp_2);
                            final NotificationType _tmpNotificationType;
                            final String _tmp_3;
                            _tmp_3 = _cursor.getString(_cursorIndexOfNotificationType);
                            _tmpNotificationType = __notificationTypeConverter.parseNotificationType(_tmp_3);
                            final UUID _tmpInstallRef;
                            final String _tmp_4;
                            _tmp_4 = _cursor.getString(_cursorIndexOfInstallRef);
                            _tmpInstallRef = __uuidConverter.parseUuid(_tmp_4);
                            final UUID _tmpProjectId;
                            final String _tmp_5;
                            _tmp_5 = _cursor.getString(_cursorIndexOfProjectId);
                            _tmpProjectId = __uuidConverter.parseUuid(_tmp_5);
                            final int _tmpRetryCount;
                            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                            final Instant _tmpSubmissionTime;
                            final Long _tmp_6;
                            // The isNull check keeps a stored NULL as a null Long instead of a
                            // number, so the required-value check below can catch it.
                            if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                            }
                            final Instant _tmp_7 = __instantConverter.toInstant(_tmp_6);
                            // submissionTime is required. A NULL column or a converter returning
                            // null aborts the read with IllegalStateException, which skips
                            // setTransactionSuccessful; the finally blocks still close the cursor
                            // and end the transaction.
                            if (_tmp_7 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                            } else {
                                _tmpSubmissionTime = _tmp_7;
                            }
                            final NotificationEventEntity _tmpNotificationEvent;
                            // The constructor has no id parameter, so the id read from the row is
                            // set separately just after.
                            _tmpNotificationEvent = new NotificationEventEntity(_tmpTriggerChainId,_tmpNotificationType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime);
                            _tmpNotificationEvent.setNotificationId(_cursor.getLong(_cursorIndexOfNotificationId));
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfNotificationId);
                            // Zone info for this notification, or null when no zone row refers to
                            // its id.
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_5);
                            final AppInfoEntity _tmpAppInfo;
                            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpAppInfo = _collectionAppInfo.get(_tmpKey_6);
                            final DeviceInfoEntity _tmpDeviceInfo;
                            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpDeviceInfo = _collectionDeviceInfo.get(_tmpKey_7);
                            final List<FenceEnteredDetails> _tmpFencesEntered;
                            final long _tmpKey_8 = _cursor.getLong(_cursorIndexOfNotificationId);
                            // The list the entered fence fetcher filled for this id; it is empty
                            // rather than null when the notification has no entered fence rows.
                            _tmpFencesEntered = _collectionFencesEntered.get(_tmpKey_8);
                            final List<FenceExitedDetails> _tmpFencesExited;
                            final long _tmpKey_9 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpFencesExited = _collectionFencesExited.get(_tmpKey_9);
                            _result = new NotificationDetails(_tmpNotificationEvent,_tmpZoneInfo,_tmpAppInfo,_tmpDeviceInfo,_tmpFencesEntered,_tmpFencesExited);
                        } else {
                            _result = null;
                        }
                        // Nothing is written, but marking success lets endTransaction finish
                        // normally instead of as a rollback.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // The cursor is closed before the query object goes back to the pool; both
                        // happen even when building the result threw.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Same assembly as getNotificationDetails, but the parent row is chosen by notificationId.
     * Returns null when no row has that id.
     */
    @Override
    public Object getNotificationDetailsById(final long notificationId,
            Continuation<? super NotificationDetails> $completion) {
        final String _sql = "SELECT * FROM notification_event_entity WHERE notificationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is a plain long, so it is bound directly without any converter.
        _statement.bindLong(_argIndex, notificationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, (new Callable<NotificationDetails>() {
            @Override
            public NotificationDetails call() throws Exception {
                __db.beginTransaction();
                try {
                    // Read twice, like the other relation-loading readers, so DBUtil may copy the
                    // result into memory.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                        final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                        final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                        final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<ZoneInfoEntity>();
                        final LongSparseArray<AppInfoEntity> _collectionAppInfo = new LongSparseArray<AppInfoEntity>();
                        final LongSparseArray<DeviceInfoEntity> _collectionDeviceInfo = new LongSparseArray<DeviceInfoEntity>();
                        final LongSparseArray<ArrayList<FenceEnteredDetails>> _collectionFencesEntered = new LongSparseArray<ArrayList<FenceEnteredDetails>>();
                        final LongSparseArray<ArrayList<FenceExitedDetails>> _collectionFencesExited = new LongSparseArray<ArrayList<FenceExitedDetails>>();
                        // Collects notificationId from every returned row into each relation's
                        // array before any relation query runs.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionAppInfo.put(_tmpKey_1, null);
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionDeviceInfo.put(_tmpKey_2, null);
                            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfNotificationId);
                            if (!_collectionFencesEntered.containsKey(_tmpKey_3)) {
                                _collectionFencesEntered.put(_tmpKey_3, new ArrayList<FenceEnteredDetails>());
                            }
                            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfNotificationId);
                            if (!_collectionFencesExited.containsKey(_tmpKey_4)) {
                                _collectionFencesExited.put(_tmpKey_4, new ArrayList<FenceExitedDetails>());
                            }
                        }
                        // Rewinds after the key pass; the result is then built from the first row
                        // only.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipzoneInfoAsauComBluedotPointDataDbmodelZoneInfoEntity(_collectionZoneInfo);
                        __fetchRelationshipappInfoAsauComBluedotPointDataDbmodelAppInfoEntity(_collectionAppInfo);
                        __fetchRelationshipdeviceInfoAsauComBluedotPointDataDbmodelDeviceInfoEntity(_collectionDeviceInfo);
                        __fetchRelationshipeventFenceEnteredAsauComBluedotPointDataDbmodelFenceEnteredDetails(_collectionFencesEntered);
                        __fetchRelationshipeventFenceExitedAsauComBluedotPointDataDbmodelFenceExitedDetails(_collectionFencesExited);
                        final NotificationDetails _result;
                        // An empty cursor means no notification has this id, and the method
                        // returns null rather than throwing.
                        if (_cursor.moveToFirst()) {
                            final UUID _tmpTriggerChainId;
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfTriggerChainId);
                            _tmpTriggerChainId = __uuidConverter.parseUuid(_tmp);
                            final NotificationType _tmpNotificationType;
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfNotificationType);
                            _tmpNotificationType = __notificationTypeConverter.parseNotificationType(_tmp_1);
                            final UUID _tmpInstallRef;
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfInstallRef);
                            _tmpInstallRef = __uuidConverter.parseUuid(_tmp_2);
                            final UUID _tmpProjectId;
                            final String _tmp_3;
                            _tmp_3 = _cursor.getString(_cursorIndexOfProjectId);
                            _tmpProjectId = __uuidConverter.parseUuid(_tmp_3);
                            final int _tmpRetryCount;
                            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                            final Instant _tmpSubmissionTime;
                            final Long _tmp_4;
                            if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                            }
                            // A NULL submissionTime makes this lookup throw instead of returning a
                            // row.
                            final Instant _tmp_5 = __instantConverter.toInstant(_tmp_4);
                            if (_tmp_5 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                            } else {
                                _tmpSubmissionTime = _tmp_5;
                            }
                            final NotificationEventEntity _tmpNotificationEvent;
                            _tmpNotificationEvent = new NotificationEventEntity(_tmpTriggerChainId,_tmpNotificationType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime);
                            _tmpNotificationEvent.setNotificationId(_cursor.getLong(_cursorIndexOfNotificationId));
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_5);
                            final AppInfoEntity _tmpAppInfo;
                            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpAppInfo = _collectionAppInfo.get(_tmpKey_6);
                            final DeviceInfoEntity _tmpDeviceInfo;
                            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpDeviceInfo = _collectionDeviceInfo.get(_tmpKey_7);
                            final List<FenceEnteredDetails> _tmpFencesEntered;
                            final long _tmpKey_8 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpFencesEntered = _collectionFencesEntered.get(_tmpKey_8);
                            final List<FenceExitedDetails> _tmpFencesExited;
                            final long _tmpKey_9 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpFencesExited = _collectionFencesExited.get(_tmpKey_9);
                            // Combines the parent entity with the one-to-one rows (zone, app,
                            // device) and the two fence lists gathered by the fetchers.
                            _result = new NotificationDetails(_tmpNotificationEvent,_tmpZoneInfo,_tmpAppInfo,_tmpDeviceInfo,_tmpFencesEntered,_tmpFencesExited);
                        } else {
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Returns every notification row with its zone, app, device and entered and exited fences
     * attached. An empty table gives an empty list, not null.
     */
    @Override
    public Object getAllNotificationEvents(Continuation<? super List<NotificationDetails>> $completion) {
        final String _sql = "SELECT * FROM notification_event_entity";
        // No arguments are needed, so the pooled query object is acquired with a count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, (new Callable<List<NotificationDetails>>() {
            @Override
            public List<NotificationDetails> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                        final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                        final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                        final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<ZoneInfoEntity>();
                        final LongSparseArray<AppInfoEntity> _collectionAppInfo = new LongSparseArray<AppInfoEntity>();
                        final LongSparseArray<DeviceInfoEntity> _collectionDeviceInfo = new LongSparseArray<DeviceInfoEntity>();
                        final LongSparseArray<ArrayList<FenceEnteredDetails>> _collectionFencesEntered = new LongSparseArray<ArrayList<FenceEnteredDetails>>();
                        final LongSparseArray<ArrayList<FenceExitedDetails>> _collectionFencesExited = new LongSparseArray<ArrayList<FenceExitedDetails>>();
                        // Collecting keys for all rows first means the child tables are queried
                        // once per relation per chunk of keys rather than once per notification.
                        // For example, 1200 rows with a limit of 999 give two IN queries per
                        // relation.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionAppInfo.put(_tmpKey_1, null);
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionDeviceInfo.put(_tmpKey_2, null);
                            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfNotificationId);
                            if (!_collectionFencesEntered.containsKey(_tmpKey_3)) {
                                _collectionFencesEntered.put(_tmpKey_3, new ArrayList<FenceEnteredDetails>());
                            }
                            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfNotificationId);
                            if (!_collectionFencesExited.containsKey(_tmpKey_4)) {
                                _collectionFencesExited.put(_tmpKey_4, new ArrayList<FenceExitedDetails>());
                            }
                        }
                        // Required here: the second loop uses moveToNext, which would find the
                        // cursor already past the end and return an empty list without this
                        // rewind.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipzoneInfoAsauComBluedotPointDataDbmodelZoneInfoEntity(_collectionZoneInfo);
                        __fetchRelationshipappInfoAsauComBluedotPointDataDbmodelAppInfoEntity(_collectionAppInfo);
                        __fetchRelationshipdeviceInfoAsauComBluedotPointDataDbmodelDeviceInfoEntity(_collectionDeviceInfo);
                        __fetchRelationshipeventFenceEnteredAsauComBluedotPointDataDbmodelFenceEnteredDetails(_collectionFencesEntered);
                        __fetchRelationshipeventFenceExitedAsauComBluedotPointDataDbmodelFenceExitedDetails(_collectionFencesExited);
                        final List<NotificationDetails> _result;
                        // Sized to the row count, so adding the details never has to grow the
                        // list.
                        _result = new ArrayList<NotificationDetails>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final NotificationDetails _item;
                            final UUID _tmpTriggerChainId;
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfTriggerChainId);
                            _tmpTriggerChainId = __uuidConverter.parseUuid(_tmp);
                            final NotificationType _tmpNotificationType;
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfNotificationType);
                            _tmpNotificationType = __notificationTypeConverter.parseNotificationType(_tmp_1);
                            final UUID _tmpInstallRef;
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfInstallRef);
                            _tmpInstallRef = __uuidConverter.parseUuid(_tmp_2);
                            final UUID _tmpProjectId;
                            final String _tmp_3;
                            _tmp_3 = _cursor.getString(_cursorIndexOfProjectId);
                            _tmpProjectId = __uuidConverter.parseUuid(_tmp_3);
                            final int _tmpRetryCount;
                            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                            final Instant _tmpSubmissionTime;
                            final Long _tmp_4;
                            if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                            }
                            // One row with a NULL submissionTime makes the whole call throw, so no
                            // partial list is returned.
                            final Instant _tmp_5 = __instantConverter.toInstant(_tmp_4);
                            if (_tmp_5 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                            } else {
                                _tmpSubmissionTime = _tmp_5;
                            }
                            final NotificationEventEntity _tmpNotificationEvent;
                            _tmpNotificationEvent = new NotificationEventEntity(_tmpTriggerChainId,_tmpNotificationType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime);
                            _tmpNotificationEvent.setNotificationId(_cursor.getLong(_cursorIndexOfNotificationId));
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_5);
                            final AppInfoEntity _tmpAppInfo;
                            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpAppInfo = _collectionAppInfo.get(_tmpKey_6);
                            final DeviceInfoEntity _tmpDeviceInfo;
                            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpDeviceInfo = _collectionDeviceInfo.get(_tmpKey_7);
                            final List<FenceEnteredDetails> _tmpFencesEntered;
                            final long _tmpKey_8 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpFencesEntered = _collectionFencesEntered.get(_tmpKey_8);
                            final List<FenceExitedDetails> _tmpFencesExited;
                            final long _tmpKey_9 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpFencesExited = _collectionFencesExited.get(_tmpKey_9);
                            _item = new NotificationDetails(_tmpNotificationEvent,_tmpZoneInfo,_tmpAppInfo,_tmpDeviceInfo,_tmpFencesEntered,_tmpFencesExited);
                            // Entries follow the cursor's row order. The query has no ORDER BY, so
                            // the order is whatever SQLite returns.
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Takes the trigger chain id as a String and binds it as is, without the UUID converter, so
     * callers must pass the same text the converter wrote when the row was inserted.
     */
    @Override
    public Object getPendingFenceByTriggerChainId(final String triggerChainId,
            Continuation<? super PendingFenceDetails> $completion) {
        final String _sql = "SELECT * FROM pending_fence WHERE triggerChainId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bound directly into the query with no conversion step.
        _statement.bindString(_argIndex, triggerChainId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, (new Callable<PendingFenceDetails>() {
            @Override
            public PendingFenceDetails call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfSpatialObject = CursorUtil.getColumnIndexOrThrow(_cursor, "spatialObject");
                        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                        // Relations here are keyed by the pending fence's eventId. The zone info
                        // and entered fence fetchers match it against their
                        // correspondingNotificationId columns, so a pending fence sees the zone
                        // and entered fences recorded under that id.
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<ZoneInfoEntity>();
                        final LongSparseArray<ArrayList<FenceEnteredDetails>> _collectionFencesEntered = new LongSparseArray<ArrayList<FenceEnteredDetails>>();
                        // Gathers eventId from every matching row, keeping one list per eventId
                        // even if ids repeat.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfEventId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfEventId);
                            if (!_collectionFencesEntered.containsKey(_tmpKey_1)) {
                                _collectionFencesEntered.put(_tmpKey_1, new ArrayList<FenceEnteredDetails>());
                            }
                        }
                        // Rewinds so moveToFirst below starts from a clean position after the key
                        // pass.
                        _cursor.moveToPosition(-1);
                        // Fills the zone placeholders. An eventId with no zone_info row keeps its
                        // null placeholder.
                        __fetchRelationshipzoneInfoAsauComBluedotPointDataDbmodelZoneInfoEntity(_collectionZoneInfo);
                        __fetchRelationshipeventFenceEnteredAsauComBluedotPointDataDbmodelFenceEnteredDetails(_collectionFencesEntered);
                        final PendingFenceDetails _result;
                        // Only the first matching pending fence is returned, or null when none
                        // match the given text.
                        if (_cursor.moveToFirst()) {
                            final UUID _tmpTriggerChainId;
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfTriggerChainId);
                            _tmpTriggerChainId = __uuidConverter.parseUuid(_tmp);
                            final ISpatialObject _tmpSpatialObject;
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfSpatialObject);
                            final ISpatialObject _tmp_2 = __spatialObjectConverter.parseSpatialObject(_tmp_1);
                            // A spatial object that cannot be parsed back aborts the read with
                            // IllegalStateException, so every stored pending fence must carry
                            // parseable spatial text.
                            if (_tmp_2 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'au.com.melmeren.model.geo.ISpatialObject', but it was NULL.");
                            } else {
                                _tmpSpatialObject = _tmp_2;
                            }
                            final long _tmpEventId;
                            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                            final PendingFenceEntity _tmpPendingFence;
                            // Rebuilds the pending fence entity, whose eventId doubles as the key
                            // the relations were loaded under.
                            _tmpPendingFence = new PendingFenceEntity(_tmpTriggerChainId,_tmpSpatialObject,_tmpEventId);
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfEventId);
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_2);
                            final List<FenceEnteredDetails> _tmpFencesEntered;
                            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfEventId);
                            _tmpFencesEntered = _collectionFencesEntered.get(_tmpKey_3);
                            // The entered fence list is never null here: the key pass put an empty
                            // list for this eventId before the fetch.
                            _result = new PendingFenceDetails(_tmpPendingFence,_tmpZoneInfo,_tmpFencesEntered);
                        } else {
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Looks up a pending fence by eventId and attaches the zone info and entered fences recorded
     * under that same id. Returns null when there is none.
     */
    @Override
    public Object getPendingFenceByEventId(final long eventId,
            Continuation<? super PendingFenceDetails> $completion) {
        final String _sql = "SELECT * FROM pending_fence WHERE eventId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // eventId is a long, so it is bound directly without conversion.
        _statement.bindLong(_argIndex, eventId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, (new Callable<PendingFenceDetails>() {
            @Override
            public PendingFenceDetails call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfSpatialObject = CursorUtil.getColumnIndexOrThrow(_cursor, "spatialObject");
                        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<ZoneInfoEntity>();
                        final LongSparseArray<ArrayList<FenceEnteredDetails>> _collectionFencesEntered = new LongSparseArray<ArrayList<FenceEnteredDetails>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfEventId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfEventId);
                            if (!_collectionFencesEntered.containsKey(_tmpKey_1)) {
                                _collectionFencesEntered.put(_tmpKey_1, new ArrayList<FenceEnteredDetails>());
                            }
                        }
                        // Moves the cursor back before the first row after collecting keys.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipzoneInfoAsauComBluedotPointDataDbmodelZoneInfoEntity(_collectionZoneInfo);
                        __fetchRelationshipeventFenceEnteredAsauComBluedotPointDataDbmodelFenceEnteredDetails(_collectionFencesEntered);
                        final PendingFenceDetails _result;
                        // Several rows with one eventId would still give only the first; an empty
                        // result gives null.
                        if (_cursor.moveToFirst()) {
                            final UUID _tmpTriggerChainId;
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfTriggerChainId);
                            _tmpTriggerChainId = __uuidConverter.parseUuid(_tmp);
                            final ISpatialObject _tmpSpatialObject;
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfSpatialObject);
                            // The same parse-or-throw rule applies here as in the other pending
                            // fence readers.
                            final ISpatialObject _tmp_2 = __spatialObjectConverter.parseSpatialObject(_tmp_1);
                            if (_tmp_2 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'au.com.melmeren.model.geo.ISpatialObject', but it was NULL.");
                            } else {
                                _tmpSpatialObject = _tmp_2;
                            }
                            final long _tmpEventId;
                            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                            final PendingFenceEntity _tmpPendingFence;
                            _tmpPendingFence = new PendingFenceEntity(_tmpTriggerChainId,_tmpSpatialObject,_tmpEventId);
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfEventId);
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_2);
                            final List<FenceEnteredDetails> _tmpFencesEntered;
                            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfEventId);
                            _tmpFencesEntered = _collectionFencesEntered.get(_tmpKey_3);
                            _result = new PendingFenceDetails(_tmpPendingFence,_tmpZoneInfo,_tmpFencesEntered);
                        } else {
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Returns all pending fences, each with its zone info and entered fences keyed by eventId; an
     * empty table gives an empty list.
     */
    @Override
    public Object getAllPendingFences(Continuation<? super List<PendingFenceDetails>> $completion) {
        final String _sql = "SELECT * FROM pending_fence";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, (new Callable<List<PendingFenceDetails>>() {
            @Override
            public List<PendingFenceDetails> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                        final int _cursorIndexOfSpatialObject = CursorUtil.getColumnIndexOrThrow(_cursor, "spatialObject");
                        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                        final LongSparseArray<ZoneInfoEntity> _collectionZoneInfo = new LongSparseArray<ZoneInfoEntity>();
                        final LongSparseArray<ArrayList<FenceEnteredDetails>> _collectionFencesEntered = new LongSparseArray<ArrayList<FenceEnteredDetails>>();
                        // One pass over every pending fence collects the eventIds for a single
                        // batched lookup per relation.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfEventId);
                            _collectionZoneInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfEventId);
                            if (!_collectionFencesEntered.containsKey(_tmpKey_1)) {
                                _collectionFencesEntered.put(_tmpKey_1, new ArrayList<FenceEnteredDetails>());
                            }
                        }
                        // Needed because the build loop below starts with moveToNext.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipzoneInfoAsauComBluedotPointDataDbmodelZoneInfoEntity(_collectionZoneInfo);
                        __fetchRelationshipeventFenceEnteredAsauComBluedotPointDataDbmodelFenceEnteredDetails(_collectionFencesEntered);
                        final List<PendingFenceDetails> _result;
                        // Allocated with the exact row count before the build pass.
                        _result = new ArrayList<PendingFenceDetails>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PendingFenceDetails _item;
                            final UUID _tmpTriggerChainId;
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfTriggerChainId);
                            _tmpTriggerChainId = __uuidConverter.parseUuid(_tmp);
                            final ISpatialObject _tmpSpatialObject;
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfSpatialObject);
                            final ISpatialObject _tmp_2 = __spatialObjectConverter.parseSpatialObject(_tmp_1);
                            if (_tmp_2 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'au.com.melmeren.model.geo.ISpatialObject', but it was NULL.");
                            } else {
                                _tmpSpatialObject = _tmp_2;
                            }
                            final long _tmpEventId;
                            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                            final PendingFenceEntity _tmpPendingFence;
                            _tmpPendingFence = new PendingFenceEntity(_tmpTriggerChainId,_tmpSpatialObject,_tmpEventId);
                            final ZoneInfoEntity _tmpZoneInfo;
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfEventId);
                            _tmpZoneInfo = _collectionZoneInfo.get(_tmpKey_2);
                            final List<FenceEnteredDetails> _tmpFencesEntered;
                            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfEventId);
                            _tmpFencesEntered = _collectionFencesEntered.get(_tmpKey_3);
                            _item = new PendingFenceDetails(_tmpPendingFence,_tmpZoneInfo,_tmpFencesEntered);
                            // Each pending fence is added in cursor order, with relations already
                            // attached.
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Returns entered fences whose eventTime is strictly earlier than the given instant, each with
     * its locations, crossed fences and app state. A row whose stored value equals the converted
     * instant is excluded.
     */
    @Override
    public Object getFencesEnteredBefore(final Instant instant,
            Continuation<? super List<FenceEnteredDetails>> $completion) {
        // SQLite compares the stored Long with the bound value, so the comparison is only as
        // precise as the instant converter's Long.
        final String _sql = "SELECT * FROM event_fence_entered WHERE eventTime < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp =
                __instantConverter.fromInstant(instant);
        // If the converter yields null, the argument is bound as NULL, and eventTime < NULL is
        // never true in SQL, so the result is an empty list.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, (new Callable<List<FenceEnteredDetails>>() {
            @Override
            public List<FenceEnteredDetails> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfCorrespondingNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "correspondingNotificationId");
                        final int _cursorIndexOfFenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fenceId");
                        final int _cursorIndexOfFenceName = CursorUtil.getColumnIndexOrThrow(_cursor, "fenceName");
                        final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
                        final int _cursorIndexOfLocalEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localEventTime");
                        final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
                        // These relations are keyed by the fence's triggerId, not by a
                        // notification id, and match the correspondingTriggerId columns of
                        // location, crossed_fence and app_state.
                        final LongSparseArray<ArrayList<LocationEntity>> _collectionLocations = new LongSparseArray<ArrayList<LocationEntity>>();
                        final LongSparseArray<ArrayList<CrossedFenceEntity>> _collectionCrossedFences = new LongSparseArray<ArrayList<CrossedFenceEntity>>();
                        final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<AppStateEntity>();
                        while (_cursor.moveToNext()) {
                            // Each triggerId gets one empty list for locations and one for crossed
                            // fences, however many fence rows share it.
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                            if (!_collectionLocations.containsKey(_tmpKey)) {
                                _collectionLocations.put(_tmpKey, new ArrayList<LocationEntity>());
                            }
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                            if (!_collectionCrossedFences.containsKey(_tmpKey_1)) {
                                _collectionCrossedFences.put(_tmpKey_1, new ArrayList<CrossedFenceEntity>());
                            }
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfTriggerId);
                            // App state is single-valued: the null placeholder stays null when no
                            // app_state row has this triggerId.
                            _collectionAppState.put(_tmpKey_2, null);
                        }
                        // Rewinds so the build loop below can read every row again from the start.
                        _cursor.moveToPosition(-1);
                        // Fills the location lists. Locations whose correspondingTriggerId was not
                        // collected above are skipped by the fetcher.
                        __fetchRelationshiplocationAsauComBluedotPointDataDbmodelLocationEntity(_collectionLocations);
                        __fetchRelationshipcrossedFencesAsauComBluedotPointDataDbmodelCrossedFenceEntity(_collectionCrossedFences);
                        __fetchRelationshipappStateAsauComBluedotPointDataDbmodelAppStateEntity(_collectionAppState);
                        final List<FenceEnteredDetails> _result;
                        _result = new ArrayList<FenceEnteredDetails>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final FenceEnteredDetails _item;
                            final FenceEnteredEntity _tmpFenceEntered;
                            final long _tmpCorrespondingNotificationId;
                            _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                            final UUID _tmpFenceId;
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfFenceId);
                            _tmpFenceId = __uuidConverter.parseUuid(_tmp_1);
                            final String _tmpFenceName;
                            _tmpFenceName = _cursor.getString(_cursorIndexOfFenceName);
                            final Instant _tmpEventTime;
                            final Long _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfEventTime)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getLong(_cursorIndexOfEventTime);
                            }
                            // A NULL eventTime aborts the whole read with IllegalStateException,
                            // even though the SQL filter has already matched the row.
                            final Instant _tmp_3 = __instantConverter.toInstant(_tmp_2);
                            if (_tmp_3 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                            } else {
                                _tmpEventTime = _tmp_3;
                            }
                            final String _tmpLocalEventTime;
                            _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                            final long _tmpTriggerId;
                            _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId);
                            _tmpFenceEntered = new FenceEnteredEntity(_tmpCorrespondingNotificationId,_tmpFenceId,_tmpFenceName,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                            final List<LocationEntity> _tmpLocations;
                            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfTriggerId);
                            _tmpLocations = _collectionLocations.get(_tmpKey_3);
                            final List<CrossedFenceEntity> _tmpCrossedFences;
                            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfTriggerId);
                            _tmpCrossedFences = _collectionCrossedFences.get(_tmpKey_4);
                            final AppStateEntity _tmpAppState;
                            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfTriggerId);
                            _tmpAppState = _collectionAppState.get(_tmpKey_5);
                            // Fences that share a triggerId receive the same list objects, because
                            // the lists are looked up by that key.
                            _item = new FenceEnteredDetails(_tmpFenceEntered,_tmpLocations,_tmpCrossedFences,_tmpAppState);
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Blocking counterpart of getFencesEnteredBefore, for exited fences. It runs on the calling
     * thread and loads only locations and app state, since exited fence details carry no crossed
     * fences.
     */
    @Override
    public java.util.List<FenceExitedDetails> getFencesExitedBefore(final Instant instant) {
        final String _sql = "SELECT * FROM event_fence_exited WHERE eventTime < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp =
                __instantConverter.fromInstant(instant);
        // A null converted instant binds NULL, which matches no row, so the method returns an
        // empty list.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // Rejects a call made from inside a suspending transaction's context, because this method
        // opens its own blocking transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfCorrespondingNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "correspondingNotificationId");
                final int _cursorIndexOfFenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fenceId");
                final int _cursorIndexOfFenceName = CursorUtil.getColumnIndexOrThrow(_cursor, "fenceName");
                final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
                final int _cursorIndexOfDistanceRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceRequired");
                final int _cursorIndexOfDwellTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dwellTime");
                final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
                final int _cursorIndexOfLocalEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localEventTime");
                final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
                final LongSparseArray<ArrayList<LocationEntity>> _collectionLocations = new LongSparseArray<ArrayList<LocationEntity>>();
                final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<AppStateEntity>();
                // Collects triggerIds; each distinct id gets one location list and one app state
                // placeholder.
                while (_cursor.moveToNext()) {
                    final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                    if (!_collectionLocations.containsKey(_tmpKey)) {
                        _collectionLocations.put(_tmpKey, new ArrayList<LocationEntity>());
                    }
                    final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _collectionAppState.put(_tmpKey_1, null);
                }
                // The build loop that follows relies on this rewind to see any rows at all.
                _cursor.moveToPosition(-1);
                __fetchRelationshiplocationAsauComBluedotPointDataDbmodelLocationEntity(_collectionLocations);
                __fetchRelationshipappStateAsauComBluedotPointDataDbmodelAppStateEntity(_collectionAppState);
                final List<FenceExitedDetails> _result;
                _result = new ArrayList<FenceExitedDetails>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final FenceExitedDetails _item;
                    final FenceExitedEntity _tmpFenceExited;
                    final long _tmpCorrespondingNotificationId;
                    _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                    final UUID _tmpFenceId;
                    final String _tmp_1;
                    _tmp_1 = _cursor.getString(_cursorIndexOfFenceId);
                    _tmpFenceId = __uuidConverter.parseUuid(_tmp_1);
                    final String _tmpFenceName;
                    _tmpFenceName = _cursor.getString(_cursorIndexOfFenceName);
                    final double _tmpDistance;
                    // distance and distanceRequired come back as doubles, just as they were bound.
                    _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                    final double _tmpDistanceRequired;
                    _tmpDistanceRequired = _cursor.getDouble(_cursorIndexOfDistanceRequired);
                    final long _tmpDwellTime;
                    _tmpDwellTime = _cursor.getLong(_cursorIndexOfDwellTime);
                    final Instant _tmpEventTime;
                    final Long _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfEventTime)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getLong(_cursorIndexOfEventTime);
                    }
                    final Instant _tmp_3 = __instantConverter.toInstant(_tmp_2);
                    // A NULL eventTime on any row aborts the whole call; the finally blocks still
                    // close the cursor and end the transaction.
                    if (_tmp_3 == null) {
                        throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                    } else {
                        _tmpEventTime = _tmp_3;
                    }
                    final String _tmpLocalEventTime;
                    _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                    final long _tmpTriggerId;
                    _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpFenceExited = new FenceExitedEntity(_tmpCorrespondingNotificationId,_tmpFenceId,_tmpFenceName,_tmpDistance,_tmpDistanceRequired,_tmpDwellTime,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                    final List<LocationEntity> _tmpLocations;
                    final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpLocations = _collectionLocations.get(_tmpKey_2);
                    final AppStateEntity _tmpAppState;
                    final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpAppState = _collectionAppState.get(_tmpKey_3);
                    // Builds exited fence details with the trigger's location list (empty if none)
                    // and app state (null if none).
                    _item = new FenceExitedDetails(_tmpFenceExited,_tmpLocations,_tmpAppState);
                    _result.add(_item);
                }
                // Marks the read transaction successful just before returning the list.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns lifecycle events whose eventTime is strictly before the given instant, each paired
     * with the app state stored under its triggerId.
     */
    @Override
    public Object getLifecycleEventsBefore(final Instant instant,
            Continuation<? super List<LifecycleEventDetails>> $completion) {
        final String _sql = "SELECT * FROM event_lifecycle WHERE eventTime < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp =
                __instantConverter.fromInstant(instant);
        // A null converted instant binds NULL, so no row qualifies.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, (new Callable<List<LifecycleEventDetails>>() {
            @Override
            public List<LifecycleEventDetails> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
                        final int _cursorIndexOfCorrespondingNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "correspondingNotificationId");
                        final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
                        final int _cursorIndexOfLocalEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localEventTime");
                        final int _cursorIndexOfTriggerId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerId");
                        final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<AppStateEntity>();
                        // Only one relation is needed here, so the key pass records only
                        // triggerIds.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                            _collectionAppState.put(_tmpKey, null);
                        }
                        // Rewinds the cursor for the second pass over the same rows.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipappStateAsauComBluedotPointDataDbmodelAppStateEntity(_collectionAppState);
                        final List<LifecycleEventDetails> _result;
                        _result = new ArrayList<LifecycleEventDetails>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final LifecycleEventDetails _item;
                            final LifecycleEventEntity _tmpLifecycleEvent;
                            final TriggerEvent.Type _tmpEventType;
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfEventType);
                            // The event type is parsed with the trigger event type converter that
                            // also formatted it on insert.
                            _tmpEventType = __triggerEventTypeConverter.parseTriggerEventType(_tmp_1);
                            final long _tmpCorrespondingNotificationId;
                            _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                            final Instant _tmpEventTime;
                            final Long _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfEventTime)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getLong(_cursorIndexOfEventTime);
                            }
                            final Instant _tmp_3 = __instantConverter.toInstant(_tmp_2);
                            if (_tmp_3 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                            } else {
                                _tmpEventTime = _tmp_3;
                            }
                            final String _tmpLocalEventTime;
                            _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                            final long _tmpTriggerId;
                            _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId);
                            _tmpLifecycleEvent = new LifecycleEventEntity(_tmpEventType,_tmpCorrespondingNotificationId,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                            final AppStateEntity _tmpAppState;
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                            _tmpAppState = _collectionAppState.get(_tmpKey_1);
                            // An event with no app_state row gets a null app state, from the
                            // placeholder put during the key pass.
                            _item = new LifecycleEventDetails(_tmpLifecycleEvent,_tmpAppState);
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Returns every lifecycle notification with its app info, device info and a single lifecycle
     * event, all matched by notificationId. An empty table gives an empty list.
     */
    @Override
    public Object getAllLifecycleNotifications(Continuation<? super
            List<LifecycleNotificationDetails>> $completion) {
        final String _sql = "SELECT * FROM lifecycle_notification_event_entity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, (new Callable<List<LifecycleNotificationDetails>>() {
            @Override
            public List<LifecycleNotificationDetails> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                        final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                        final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                        final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                        final int _cursorIndexOfLifecycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "lifecycleId");
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                        // All three relations here are single-valued, so each starts as a null
                        // placeholder per notificationId.
                        final LongSparseArray<AppInfoEntity> _collectionAppInfo = new LongSparseArray<AppInfoEntity>();
                        final LongSparseArray<DeviceInfoEntity> _collectionDeviceInfo = new LongSparseArray<DeviceInfoEntity>();
                        final LongSparseArray<LifecycleEventDetails> _collectionLifecycleEvent = new LongSparseArray<LifecycleEventDetails>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionAppInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionDeviceInfo.put(_tmpKey_1, null);
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNotificationId);
                            // The lifecycle event relation holds one value per notification, not a
                            // list: when several event rows point at the same notification, the
                            // fetcher keeps the one it reads last.
                            _collectionLifecycleEvent.put(_tmpKey_2, null);
                        }
                        // Rewinds so the second loop can walk every lifecycle notification again.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipappInfoAsauComBluedotPointDataDbmodelAppInfoEntity(_collectionAppInfo);
                        __fetchRelationshipdeviceInfoAsauComBluedotPointDataDbmodelDeviceInfoEntity(_collectionDeviceInfo);
                        // The lifecycle event fetcher also loads each event's app state, keyed by
                        // the event's triggerId.
                        __fetchRelationshiplifecycleEventsAsauComBluedotPointDataDbmodelLifecycleEventDetails(_collectionLifecycleEvent);
                        final List<LifecycleNotificationDetails> _result;
                        _result = new ArrayList<LifecycleNotificationDetails>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final LifecycleNotificationDetails _item;
                            final LifecycleNotificationEntity _tmpLifecycleNotification;
                            final NotificationType _tmpNotificationType;
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfNotificationType);
                            _tmpNotificationType = __notificationTypeConverter.parseNotificationType(_tmp);
                            final UUID _tmpInstallRef;
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfInstallRef);
                            _tmpInstallRef = __uuidConverter.parseUuid(_tmp_1);
                            final UUID _tmpProjectId;
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfProjectId);
                            _tmpProjectId = __uuidConverter.parseUuid(_tmp_2);
                            final int _tmpRetryCount;
                            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                            final Instant _tmpSubmissionTime;
                            final Long _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                            }
                            final Instant _tmp_4 = __instantConverter.toInstant(_tmp_3);
                            if (_tmp_4 == null) {
                                // One lifecycle notification with a NULL submissionTime makes the
                                // whole list read fail.
                                throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                            } else {
                                _tmpSubmissionTime = _tmp_4;
                            }
                            final UUID _tmpLifecycleId;
                            final String _tmp_5;
                            _tmp_5 = _cursor.getString(_cursorIndexOfLifecycleId);
                            // lifecycleId is required text; it is parsed back with the same UUID
                            // converter that wrote it.
                            _tmpLifecycleId = __uuidConverter.parseUuid(_tmp_5);
                            _tmpLifecycleNotification = new LifecycleNotificationEntity(_tmpNotificationType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime,_tmpLifecycleId);
                            _tmpLifecycleNotification.setNotificationId(_cursor.getLong(_cursorIndexOfNotificationId));
                            final AppInfoEntity _tmpAppInfo;
                            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpAppInfo = _collectionAppInfo.get(_tmpKey_3);
                            final DeviceInfoEntity _tmpDeviceInfo;
                            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpDeviceInfo = _collectionDeviceInfo.get(_tmpKey_4);
                            final LifecycleEventDetails _tmpLifecycleEvents;
                            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpLifecycleEvents = _collectionLifecycleEvent.get(_tmpKey_5);
                            // Any of the three related values may be null when the matching child
                            // row is missing.
                            _item = new LifecycleNotificationDetails(_tmpLifecycleNotification,_tmpAppInfo,_tmpDeviceInfo,_tmpLifecycleEvents);
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Looks up a lifecycle notification by lifecycleId and attaches its app info, device info and
     * lifecycle event; returns null when none matches.
     */
    @Override
    public Object getLifecycleDetailsByLifecycleId(final UUID lifecycleId,
            Continuation<? super LifecycleNotificationDetails> $completion) {
        final String _sql = "SELECT * FROM lifecycle_notification_event_entity WHERE lifecycleId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The lifecycle id is formatted with the converter that formatted it on insert, so equal
        // UUIDs compare equal as text.
        final String _tmp =
                __uuidConverter.formatUuid(lifecycleId);
        _statement.bindString(_argIndex, _tmp);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, (new Callable<LifecycleNotificationDetails>() {
            @Override
            public LifecycleNotificationDetails call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                        final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                        final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                        final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                        final int _cursorIndexOfLifecycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "lifecycleId");
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                        final LongSparseArray<AppInfoEntity> _collectionAppInfo = new LongSparseArray<AppInfoEntity>();
                        final LongSparseArray<DeviceInfoEntity> _collectionDeviceInfo = new LongSparseArray<DeviceInfoEntity>();
                        final LongSparseArray<LifecycleEventDetails> _collectionLifecycleEvent = new LongSparseArray<LifecycleEventDetails>();
                        // The relations are keyed by notificationId, even though the lookup itself
                        // was by lifecycleId.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionAppInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionDeviceInfo.put(_tmpKey_1, null);
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionLifecycleEvent.put(_tmpKey_2, null);
                        }
                        // Rewinds after the key pass so moveToFirst starts from a known position.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipappInfoAsauComBluedotPointDataDbmodelAppInfoEntity(_collectionAppInfo);
                        __fetchRelationshipdeviceInfoAsauComBluedotPointDataDbmodelDeviceInfoEntity(_collectionDeviceInfo);
                        __fetchRelationshiplifecycleEventsAsauComBluedotPointDataDbmodelLifecycleEventDetails(_collectionLifecycleEvent);
                        final LifecycleNotificationDetails _result;
                        // Returns only the first row matching the lifecycleId; null when there is
                        // none.
                        if (_cursor.moveToFirst()) {
                            final LifecycleNotificationEntity _tmpLifecycleNotification;
                            final NotificationType _tmpNotificationType;
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfNotificationType);
                            _tmpNotificationType = __notificationTypeConverter.parseNotificationType(_tmp);
                            final UUID _tmpInstallRef;
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfInstallRef);
                            _tmpInstallRef = __uuidConverter.parseUuid(_tmp_1);
                            final UUID _tmpProjectId;
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfProjectId);
                            _tmpProjectId = __uuidConverter.parseUuid(_tmp_2);
                            final int _tmpRetryCount;
                            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                            final Instant _tmpSubmissionTime;
                            final Long _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                            }
                            final Instant _tmp_4 = __instantConverter.toInstant(_tmp_3);
                            if (_tmp_4 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                            } else {
                                _tmpSubmissionTime = _tmp_4;
                            }
                            final UUID _tmpLifecycleId;
                            final String _tmp_5;
                            _tmp_5 = _cursor.getString(_cursorIndexOfLifecycleId);
                            _tmpLifecycleId = __uuidConverter.parseUuid(_tmp_5);
                            _tmpLifecycleNotification = new LifecycleNotificationEntity(_tmpNotificationType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime,_tmpLifecycleId);
                            // The row's notificationId is set after construction, since the
                            // constructor does not take it.
                            _tmpLifecycleNotification.setNotificationId(_cursor.getLong(_cursorIndexOfNotificationId));
                            final AppInfoEntity _tmpAppInfo;
                            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpAppInfo = _collectionAppInfo.get(_tmpKey_3);
                            final DeviceInfoEntity _tmpDeviceInfo;
                            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpDeviceInfo = _collectionDeviceInfo.get(_tmpKey_4);
                            final LifecycleEventDetails _tmpLifecycleEvents;
                            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpLifecycleEvents = _collectionLifecycleEvent.get(_tmpKey_5);
                            _result = new LifecycleNotificationDetails(_tmpLifecycleNotification,_tmpAppInfo,_tmpDeviceInfo,_tmpLifecycleEvents);
                        } else {
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Returns the bare lifecycle notification for a lifecycleId, with no relations attached, or
     * null when none matches.
     */
    @Override
    public Object getLifecycleNotificationByLifecycleId(final UUID lifecycleId,
            Continuation<? super LifecycleNotificationEntity> $completion) {
        final String _sql = "SELECT * FROM lifecycle_notification_event_entity WHERE lifecycleId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp =
                __uuidConverter.formatUuid(lifecycleId);
        _statement.bindString(_argIndex, _tmp);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means no transaction is needed: a single query reads a single table, so there is
        // nothing to keep consistent across queries.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, (new Callable<LifecycleNotificationEntity>() {
            @Override
            public LifecycleNotificationEntity call() throws Exception {
                // maybeCopy false because this cursor is read only once, with no rewind.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                    final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                    final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                    final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                    final int _cursorIndexOfLifecycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "lifecycleId");
                    final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                    final LifecycleNotificationEntity _result;
                    // Only the first matching row is turned into an entity.
                    if (_cursor.moveToFirst()) {
                        final NotificationType _tmpNotificationType;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfNotificationType);
                        _tmpNotificationType = __notificationTypeConverter.parseNotificationType(_tmp_1);
                        final UUID _tmpInstallRef;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfInstallRef);
                        _tmpInstallRef = __uuidConverter.parseUuid(_tmp_2);
                        final UUID _tmpProjectId;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfProjectId);
                        _tmpProjectId = __uuidConverter.parseUuid(_tmp_3);
                        final int _tmpRetryCount;
                        _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                        final Instant _tmpSubmissionTime;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                        }
                        final Instant _tmp_5 = __instantConverter.toInstant(_tmp_4);
                        if (_tmp_5 == null) {
                            // Even this bare lookup refuses a row with a NULL submissionTime.
                            throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                        } else {
                            _tmpSubmissionTime = _tmp_5;
                        }
                        final UUID _tmpLifecycleId;
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfLifecycleId);
                        _tmpLifecycleId = __uuidConverter.parseUuid(_tmp_6);
                        _result = new LifecycleNotificationEntity(_tmpNotificationType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime,_tmpLifecycleId);
                        // Sets the id on the result directly, since no details wrapper is built
                        // here.
                        _result.setNotificationId(_cursor.getLong(_cursorIndexOfNotificationId));
                    } else {
                        _result = null;
                    }
                    // Returned without any transaction bookkeeping, since none was opened.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }), $completion);
    }

    /**
     * Looks up a lifecycle notification by notificationId and attaches its app info, device info
     * and lifecycle event. Returns null if no such row exists.
     */
    @Override
    public Object getLifecycleNotificationByNotificationId(final long notificationId,
            Continuation<? super LifecycleNotificationDetails> $completion) {
        final String _sql = "SELECT * FROM lifecycle_notification_event_entity WHERE notificationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bound directly as a long.
        _statement.bindLong(_argIndex, notificationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, (new Callable<LifecycleNotificationDetails>() {
            @Override
            public LifecycleNotificationDetails call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                        final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                        final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                        final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                        final int _cursorIndexOfLifecycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "lifecycleId");
                        final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                        final LongSparseArray<AppInfoEntity> _collectionAppInfo = new LongSparseArray<AppInfoEntity>();
                        final LongSparseArray<DeviceInfoEntity> _collectionDeviceInfo = new LongSparseArray<DeviceInfoEntity>();
                        final LongSparseArray<LifecycleEventDetails> _collectionLifecycleEvent = new LongSparseArray<LifecycleEventDetails>();
                        // The parent lookup is by notificationId, so the key pass sees at most the
                        // rows carrying that id.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionAppInfo.put(_tmpKey, null);
                            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionDeviceInfo.put(_tmpKey_1, null);
                            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _collectionLifecycleEvent.put(_tmpKey_2, null);
                        }
                        // Rewinds after collecting keys.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipappInfoAsauComBluedotPointDataDbmodelAppInfoEntity(_collectionAppInfo);
                        __fetchRelationshipdeviceInfoAsauComBluedotPointDataDbmodelDeviceInfoEntity(_collectionDeviceInfo);
                        // Loads the lifecycle event for the id; with several events for this
                        // notification, the last one read is kept.
                        __fetchRelationshiplifecycleEventsAsauComBluedotPointDataDbmodelLifecycleEventDetails(_collectionLifecycleEvent);
                        final LifecycleNotificationDetails _result;
                        // An empty cursor means no lifecycle notification has this id, and null is
                        // returned.
                        if (_cursor.moveToFirst()) {
                            final LifecycleNotificationEntity _tmpLifecycleNotification;
                            final NotificationType _tmpNotificationType;
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfNotificationType);
                            _tmpNotificationType = __notificationTypeConverter.parseNotificationType(_tmp_1);
                            final UUID _tmpInstallRef;
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfInstallRef);
                            _tmpInstallRef = __uuidConverter.parseUuid(_tmp_2);
                            final UUID _tmpProjectId;
                            final String _tmp_3;
                            _tmp_3 = _cursor.getString(_cursorIndexOfProjectId);
                            _tmpProjectId = __uuidConverter.parseUuid(_tmp_3);
                            final int _tmpRetryCount;
                            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                            final Instant _tmpSubmissionTime;
                            final Long _tmp_4;
                            if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                            }
                            final Instant _tmp_5 = __instantConverter.toInstant(_tmp_4);
                            if (_tmp_5 == null) {
                                // A NULL submissionTime aborts the lookup with
                                // IllegalStateException.
                                throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                            } else {
                                _tmpSubmissionTime = _tmp_5;
                            }
                            final UUID _tmpLifecycleId;
                            final String _tmp_6;
                            _tmp_6 = _cursor.getString(_cursorIndexOfLifecycleId);
                            _tmpLifecycleId = __uuidConverter.parseUuid(_tmp_6);
                            _tmpLifecycleNotification = new LifecycleNotificationEntity(_tmpNotificationType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime,_tmpLifecycleId);
                            _tmpLifecycleNotification.setNotificationId(_cursor.getLong(_cursorIndexOfNotificationId));
                            final AppInfoEntity _tmpAppInfo;
                            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpAppInfo = _collectionAppInfo.get(_tmpKey_3);
                            final DeviceInfoEntity _tmpDeviceInfo;
                            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpDeviceInfo = _collectionDeviceInfo.get(_tmpKey_4);
                            final LifecycleEventDetails _tmpLifecycleEvents;
                            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfNotificationId);
                            _tmpLifecycleEvents = _collectionLifecycleEvent.get(_tmpKey_5);
                            // The related app info, device info and event come from the fetchers
                            // and may each be null.
                            _result = new LifecycleNotificationDetails(_tmpLifecycleNotification,_tmpAppInfo,_tmpDeviceInfo,_tmpLifecycleEvents);
                        } else {
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }), $completion);
    }

    /**
     * Returns the bare notification event matching a triggerChainId and notificationType, with no
     * relations and no transaction, or null when none matches.
     */
    @Override
    public Object getNotificationEvent(final UUID triggerChainId,
            final NotificationType notificationType,
            Continuation<? super NotificationEventEntity> $completion) {
        final String _sql = "SELECT * FROM notification_event_entity WHERE triggerChainId = ? AND notificationType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Formats the UUID with the converter used on insert, so stored and searched text match.
        final String _tmp =
                __uuidConverter.formatUuid(triggerChainId);
        _statement.bindString(_argIndex, _tmp);
        _argIndex = 2;
        final String _tmp_1 =
                __notificationTypeConverter.formatNotificationType(notificationType);
        _statement.bindString(_argIndex, _tmp_1);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // No transaction: a single SELECT on one table needs no multi-query consistency.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, (new Callable<NotificationEventEntity>() {
            @Override
            public NotificationEventEntity call() throws Exception {
                // Read once with moveToFirst, so no in-memory copy is requested.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfTriggerChainId = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChainId");
                    final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationType");
                    final int _cursorIndexOfInstallRef = CursorUtil.getColumnIndexOrThrow(_cursor, "installRef");
                    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
                    final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
                    final int _cursorIndexOfSubmissionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "submissionTime");
                    final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
                    final NotificationEventEntity _result;
                    // Only the first of possibly several matching rows becomes the result.
                    if (_cursor.moveToFirst()) {
                        final UUID _tmpTriggerChainId;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfTriggerChainId);
                        _tmpTriggerChainId = __uuidConverter.parseUuid(_tmp);
                        final NotificationType _tmpNotificationType;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfNotificationType);
                        _tmpNotificationType = __notificationTypeConverter.parseNotificationType(_tmp_1);
                        final UUID _tmpInstallRef;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfInstallRef);
                        _tmpInstallRef = __uuidConverter.parseUuid(_tmp_2);
                        final UUID _tmpProjectId;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfProjectId);
                        _tmpProjectId = __uuidConverter.parseUuid(_tmp_3);
                        final int _tmpRetryCount;
                        _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                        final Instant _tmpSubmissionTime;
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfSubmissionTime)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfSubmissionTime);
                        }
                        final Instant _tmp_5 = __instantConverter.toInstant(_tmp_4);
                        if (_tmp_5 == null) {
                            // A NULL submissionTime aborts this lookup, as in the detail readers.
                            throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                        } else {
                            _tmpSubmissionTime = _tmp_5;
                        }
                        _result = new NotificationEventEntity(_tmpTriggerChainId,_tmpNotificationType,_tmpInstallRef,_tmpProjectId,_tmpRetryCount,_tmpSubmissionTime);
                        // The notification id is applied after construction, because the
                        // constructor omits it.
                        _result.setNotificationId(_cursor.getLong(_cursorIndexOfNotificationId));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }), $completion);
    }

    /**
     * Reports no converters that must be supplied from outside; every converter this class uses is
     * created by its own field initialisers.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Maps the two NotificationPermission constants to their stored names. Any other constant
     * throws IllegalArgumentException, and a null argument makes the switch throw
     * NullPointerException.
     */
    private String __permissionStatusToString(final NotificationPermission _value) {
        switch (_value) {
            case AUTHORIZED:
                return "AUTHORIZED";
            case DENIED:
                return "DENIED";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    /**
     * Reverses the mapping above with an exact, case-sensitive match. For example, "DENIED" gives
     * DENIED, while "denied" or any unknown text throws IllegalArgumentException, and a null
     * string makes the switch throw NullPointerException.
     */
    private NotificationPermission __permissionStatusFromString(final String _value) {
        switch (_value) {
            case "AUTHORIZED":
                return NotificationPermission.AUTHORIZED;
            case "DENIED":
                return NotificationPermission.DENIED;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    /**
     * Fills, for each triggerId key, the list of crossed fences whose correspondingTriggerId
     * equals it. Lists for keys with no matching rows stay empty.
     */
    private void __fetchRelationshipcrossedFencesAsauComBluedotPointDataDbmodelCrossedFenceEntity(
            final LongSparseArray<ArrayList<CrossedFenceEntity>> _map) {
        // With no keys there is nothing to look up, so no query is run.
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one statement's bind limit are split into chunks by the helper, which
        // calls back into this method for each chunk. For example, 2500 keys with a limit of 999
        // give chunks of 999, 999 and 502. The true flag marks list values, which the chunks fill
        // in place.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(_map, true, (__map) -> {
                __fetchRelationshipcrossedFencesAsauComBluedotPointDataDbmodelCrossedFenceEntity(__map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The column list fixes the order that the constant indexes below depend on.
        _stringBuilder.append("SELECT `correspondingTriggerId`,`fenceId`,`fenceName`,`crossTime`,`crossedFenceId`,`longitude`,`latitude`,`horizontalAccuracy`,`time`,`altitude`,`verticalAccuracy`,`bearing`,`speed` FROM `crossed_fence` WHERE `correspondingTriggerId` IN (");
        final int _inputSize = _map.size();
        // Adds one placeholder per key, so three keys give IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Exactly one argument per key, matching the placeholders just appended.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // keyAt walks the sparse array in ascending key order, and each key is bound to the next
        // placeholder.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // maybeCopy false, because this cursor is walked only once.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // getColumnIndex returns -1 when the key column is missing, and the method then
            // returns, leaving every list as the caller prepared it.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingTriggerId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // The indexes are constants because the SELECT lists the columns explicitly in this
            // order.
            final int _cursorIndexOfCorrespondingTriggerId = 0;
            final int _cursorIndexOfFenceId = 1;
            final int _cursorIndexOfFenceName = 2;
            final int _cursorIndexOfCrossTime = 3;
            final int _cursorIndexOfCrossedFenceId = 4;
            final int _cursorIndexOfLongitude = 5;
            final int _cursorIndexOfLatitude = 6;
            final int _cursorIndexOfHorizontalAccuracy = 7;
            final int _cursorIndexOfTime = 8;
            final int _cursorIndexOfAltitude = 9;
            final int _cursorIndexOfVerticalAccuracy = 10;
            final int _cursorIndexOfBearing = 11;
            final int _cursorIndexOfSpeed = 12;
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // A row whose key was not requested gets a null list here and is skipped.
                final ArrayList<CrossedFenceEntity> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final CrossedFenceEntity _item_1;
                    final long _tmpCorrespondingTriggerId;
                    _tmpCorrespondingTriggerId = _cursor.getLong(_cursorIndexOfCorrespondingTriggerId);
                    final String _tmpFenceId;
                    _tmpFenceId = _cursor.getString(_cursorIndexOfFenceId);
                    final String _tmpFenceName;
                    _tmpFenceName = _cursor.getString(_cursorIndexOfFenceName);
                    final Instant _tmpCrossTime;
                    final Long _tmp;
                    if (_cursor.isNull(_cursorIndexOfCrossTime)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(_cursorIndexOfCrossTime);
                    }
                    final Instant _tmp_1 = __instantConverter.toInstant(_tmp);
                    // Both crossTime and the embedded location time are required; a NULL in either
                    // aborts the caller's read.
                    if (_tmp_1 == null) {
                        throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                    } else {
                        _tmpCrossTime = _tmp_1;
                    }
                    final LocationDetails _tmpLocationDetails;
                    final double _tmpLongitude;
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                    final double _tmpLatitude;
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    final float _tmpHorizontalAccuracy;
                    // Horizontal accuracy comes back as a float, although the insert bound it with
                    // bindDouble.
                    _tmpHorizontalAccuracy = _cursor.getFloat(_cursorIndexOfHorizontalAccuracy);
                    final Instant _tmpTime;
                    final Long _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfTime)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getLong(_cursorIndexOfTime);
                    }
                    final Instant _tmp_3 = __instantConverter.toInstant(_tmp_2);
                    if (_tmp_3 == null) {
                        throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                    } else {
                        _tmpTime = _tmp_3;
                    }
                    final Double _tmpAltitude;
                    if (_cursor.isNull(_cursorIndexOfAltitude)) {
                        _tmpAltitude = null;
                    } else {
                        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
                    }
                    final Float _tmpVerticalAccuracy;
                    if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
                        _tmpVerticalAccuracy = null;
                    } else {
                        _tmpVerticalAccuracy = _cursor.getFloat(_cursorIndexOfVerticalAccuracy);
                    }
                    final Float _tmpBearing;
                    if (_cursor.isNull(_cursorIndexOfBearing)) {
                        _tmpBearing = null;
                    } else {
                        _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
                    }
                    final Float _tmpSpeed;
                    if (_cursor.isNull(_cursorIndexOfSpeed)) {
                        _tmpSpeed = null;
                    } else {
                        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                    }
                    // Rebuilds the embedded LocationDetails from the flattened columns before
                    // building the crossed fence.
                    _tmpLocationDetails = new LocationDetails(_tmpLongitude,_tmpLatitude,_tmpHorizontalAccuracy,_tmpTime,_tmpAltitude,_tmpVerticalAccuracy,_tmpBearing,_tmpSpeed);
                    _item_1 = new CrossedFenceEntity(_tmpCorrespondingTriggerId,_tmpFenceId,_tmpFenceName,_tmpCrossTime,_tmpLocationDetails);
                    final long _tmpCrossedFenceId;
                    _tmpCrossedFenceId = _cursor.getLong(_cursorIndexOfCrossedFenceId);
                    // The row key is set after construction because the constructor omits it.
                    _item_1.setCrossedFenceId(_tmpCrossedFenceId);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills the single app state placeholder for each triggerId key. If two app_state rows share a
     * correspondingTriggerId, the one read later replaces the earlier one.
     */
    private void __fetchRelationshipappStateAsauComBluedotPointDataDbmodelAppStateEntity(
            final LongSparseArray<AppStateEntity> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // false marks single values, which the chunking helper has to copy from each chunk back
        // into this map, instead of lists filled in place.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(_map, false, (__map) -> {
                __fetchRelationshipappStateAsauComBluedotPointDataDbmodelAppStateEntity(__map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The SELECT fixes the column order that the constant indexes below depend on.
        _stringBuilder.append("SELECT `correspondingTriggerId`,`locationPermission`,`notificationPermission`,`batteryLevel`,`lastRuleUpdate`,`viewState`,`foregroundServiceEnabled`,`appStateId` FROM `app_state` WHERE `correspondingTriggerId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Read in one pass, so no copy of the cursor is requested.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingTriggerId");
            // A missing key column leaves every placeholder null and returns.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCorrespondingTriggerId = 0;
            final int _cursorIndexOfLocationPermission = 1;
            final int _cursorIndexOfNotificationPermission = 2;
            final int _cursorIndexOfBatteryLevel = 3;
            final int _cursorIndexOfLastRuleUpdate = 4;
            final int _cursorIndexOfViewState = 5;
            final int _cursorIndexOfForegroundServiceEnabled = 6;
            final int _cursorIndexOfAppStateId = 7;
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // containsKey rather than get, because every value is still a null placeholder, so
                // get could not tell a requested key from an unknown one.
                if (_map.containsKey(_tmpKey)) {
                    final AppStateEntity _item_1;
                    final long _tmpCorrespondingTriggerId;
                    _tmpCorrespondingTriggerId = _cursor.getLong(_cursorIndexOfCorrespondingTriggerId);
                    final LocationPermission _tmpLocationPermission;
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfLocationPermission);
                    _tmpLocationPermission = __locationPermissionConverter.parseLocationPermission(_tmp);
                    final NotificationPermission _tmpNotificationPermission;
                    final String _tmp_1;
                    _tmp_1 = _cursor.getString(_cursorIndexOfNotificationPermission);
                    // Parsed by the private switch; stored text other than AUTHORIZED or DENIED
                    // makes the caller's read throw IllegalArgumentException.
                    _tmpNotificationPermission = __permissionStatusFromString(_tmp_1);
                    final int _tmpBatteryLevel;
                    _tmpBatteryLevel = _cursor.getInt(_cursorIndexOfBatteryLevel);
                    final Instant _tmpLastRuleUpdate;
                    final Long _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfLastRuleUpdate)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getLong(_cursorIndexOfLastRuleUpdate);
                    }
                    // The one instant allowed to be null: the result goes straight into the entity
                    // without a required-value check.
                    _tmpLastRuleUpdate = __instantConverter.toInstant(_tmp_2);
                    final ViewState _tmpViewState;
                    final String _tmp_3;
                    _tmp_3 = _cursor.getString(_cursorIndexOfViewState);
                    _tmpViewState = __viewStateConverter.parseViewState(_tmp_3);
                    final boolean _tmpForegroundServiceEnabled;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfForegroundServiceEnabled);
                    // Any non-zero stored value reads as true, matching the 1 or 0 written on
                    // insert.
                    _tmpForegroundServiceEnabled = _tmp_4 != 0;
                    _item_1 = new AppStateEntity(_tmpCorrespondingTriggerId,_tmpLocationPermission,_tmpNotificationPermission,_tmpBatteryLevel,_tmpLastRuleUpdate,_tmpViewState,_tmpForegroundServiceEnabled);
                    final long _tmpAppStateId;
                    _tmpAppStateId = _cursor.getLong(_cursorIndexOfAppStateId);
                    _item_1.setAppStateId(_tmpAppStateId);
                    // Replaces the placeholder with the entity. A later row with the same key
                    // would replace it again.
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills, for each triggerId key, the list of locations whose correspondingTriggerId equals it,
     * in the order the cursor returns them.
     */
    private void __fetchRelationshiplocationAsauComBluedotPointDataDbmodelLocationEntity(
            final LongSparseArray<ArrayList<LocationEntity>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Chunks oversized key sets; the lists are shared with the chunks and filled in place, so
        // nothing has to be copied back.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(_map, true, (__map) -> {
                __fetchRelationshiplocationAsauComBluedotPointDataDbmodelLocationEntity(__map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects every location column in a fixed order, which the constant indexes below mirror.
        _stringBuilder.append("SELECT `correspondingTriggerId`,`longitude`,`latitude`,`horizontalAccuracy`,`time`,`altitude`,`verticalAccuracy`,`bearing`,`speed`,`locationId` FROM `location` WHERE `correspondingTriggerId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingTriggerId");
            // Without the key column the lists stay empty and no location is added.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCorrespondingTriggerId = 0;
            final int _cursorIndexOfLongitude = 1;
            final int _cursorIndexOfLatitude = 2;
            final int _cursorIndexOfHorizontalAccuracy = 3;
            final int _cursorIndexOfTime = 4;
            final int _cursorIndexOfAltitude = 5;
            final int _cursorIndexOfVerticalAccuracy = 6;
            final int _cursorIndexOfBearing = 7;
            final int _cursorIndexOfSpeed = 8;
            final int _cursorIndexOfLocationId = 9;
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<LocationEntity> _tmpRelation = _map.get(_tmpKey);
                // Skips any location whose trigger id was not among the requested keys.
                if (_tmpRelation != null) {
                    final LocationEntity _item_1;
                    final long _tmpCorrespondingTriggerId;
                    _tmpCorrespondingTriggerId = _cursor.getLong(_cursorIndexOfCorrespondingTriggerId);
                    final double _tmpLongitude;
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                    final double _tmpLatitude;
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    final float _tmpHorizontalAccuracy;
                    _tmpHorizontalAccuracy = _cursor.getFloat(_cursorIndexOfHorizontalAccuracy);
                    final Instant _tmpTime;
                    final Long _tmp;
                    if (_cursor.isNull(_cursorIndexOfTime)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getLong(_cursorIndexOfTime);
                    }
                    final Instant _tmp_1 = __instantConverter.toInstant(_tmp);
                    // The location time is required; a NULL aborts the caller's read.
                    if (_tmp_1 == null) {
                        throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                    } else {
                        _tmpTime = _tmp_1;
                    }
                    final Double _tmpAltitude;
                    // The four optional readings are checked with isNull so that absent values
                    // come back as null, as they were written.
                    if (_cursor.isNull(_cursorIndexOfAltitude)) {
                        _tmpAltitude = null;
                    } else {
                        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
                    }
                    final Float _tmpVerticalAccuracy;
                    if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
                        _tmpVerticalAccuracy = null;
                    } else {
                        _tmpVerticalAccuracy = _cursor.getFloat(_cursorIndexOfVerticalAccuracy);
                    }
                    final Float _tmpBearing;
                    if (_cursor.isNull(_cursorIndexOfBearing)) {
                        _tmpBearing = null;
                    } else {
                        _tmpBearing = _cursor.getFloat(_cursorIndexOfBearing);
                    }
                    final Float _tmpSpeed;
                    if (_cursor.isNull(_cursorIndexOfSpeed)) {
                        _tmpSpeed = null;
                    } else {
                        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                    }
                    _item_1 = new LocationEntity(_tmpCorrespondingTriggerId,_tmpLongitude,_tmpLatitude,_tmpHorizontalAccuracy,_tmpTime,_tmpAltitude,_tmpVerticalAccuracy,_tmpBearing,_tmpSpeed);
                    final long _tmpLocationId;
                    _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
                    // locationId is restored after construction, so the entity can later be passed
                    // to deleteLocations.
                    _item_1.setLocationId(_tmpLocationId);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills the single zone info placeholder for each key, matching
     * zone_info.correspondingNotificationId. If several zone rows share a key, the last one read
     * wins.
     */
    private void __fetchRelationshipzoneInfoAsauComBluedotPointDataDbmodelZoneInfoEntity(
            final LongSparseArray<ZoneInfoEntity> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Single-valued relation, so the chunking helper copies each chunk's zones back into this
        // map.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(_map, false, (__map) -> {
                __fetchRelationshipzoneInfoAsauComBluedotPointDataDbmodelZoneInfoEntity(__map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects the five zone columns in the order the fixed indexes below rely on.
        _stringBuilder.append("SELECT `correspondingNotificationId`,`id`,`name`,`customData`,`zoneId` FROM `zone_info` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            // A missing key column leaves every zone placeholder null.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCorrespondingNotificationId = 0;
            final int _cursorIndexOfId = 1;
            final int _cursorIndexOfName = 2;
            final int _cursorIndexOfCustomData = 3;
            final int _cursorIndexOfZoneId = 4;
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Only rows whose correspondingNotificationId was requested are converted.
                if (_map.containsKey(_tmpKey)) {
                    final ZoneInfoEntity _item_1;
                    final long _tmpCorrespondingNotificationId;
                    _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                    final UUID _tmpId;
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfId);
                    _tmpId = __uuidConverter.parseUuid(_tmp);
                    final String _tmpName;
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                    final Map<String, String> _tmpCustomData;
                    final String _tmp_1;
                    _tmp_1 = _cursor.getString(_cursorIndexOfCustomData);
                    _tmpCustomData = __mapConverter.parseMap(_tmp_1);
                    // A customData value that parses to null aborts the caller's read with
                    // IllegalStateException.
                    if (_tmpCustomData == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.Map<java.lang.String, java.lang.String>', but it was NULL.");
                    }
                    _item_1 = new ZoneInfoEntity(_tmpCorrespondingNotificationId,_tmpId,_tmpName,_tmpCustomData);
                    final long _tmpZoneId;
                    _tmpZoneId = _cursor.getLong(_cursorIndexOfZoneId);
                    // Restores the zoneId row key, which deleteZoneInfo matches on.
                    _item_1.setZoneId(_tmpZoneId);
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills the single device info placeholder for each notification id key; the last matching row
     * read wins.
     */
    private void __fetchRelationshipdeviceInfoAsauComBluedotPointDataDbmodelDeviceInfoEntity(
            final LongSparseArray<DeviceInfoEntity> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Oversized key sets are chunked, and the helper copies the single values back into this
        // map.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(_map, false, (__map) -> {
                __fetchRelationshipdeviceInfoAsauComBluedotPointDataDbmodelDeviceInfoEntity(__map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects the five device columns in the order the fixed indexes below assume.
        _stringBuilder.append("SELECT `correspondingNotificationId`,`os`,`osVersion`,`deviceType`,`deviceInfoId` FROM `device_info` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCorrespondingNotificationId = 0;
            final int _cursorIndexOfOs = 1;
            final int _cursorIndexOfOsVersion = 2;
            final int _cursorIndexOfDeviceType = 3;
            final int _cursorIndexOfDeviceInfoId = 4;
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Rows for keys that were not requested are ignored.
                if (_map.containsKey(_tmpKey)) {
                    final DeviceInfoEntity _item_1;
                    final long _tmpCorrespondingNotificationId;
                    _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                    final String _tmpOs;
                    _tmpOs = _cursor.getString(_cursorIndexOfOs);
                    final String _tmpOsVersion;
                    _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
                    final String _tmpDeviceType;
                    _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
                    _item_1 = new DeviceInfoEntity(_tmpCorrespondingNotificationId,_tmpOs,_tmpOsVersion,_tmpDeviceType);
                    final long _tmpDeviceInfoId;
                    _tmpDeviceInfoId = _cursor.getLong(_cursorIndexOfDeviceInfoId);
                    // Restores the deviceInfoId row key used by deleteDeviceInfo.
                    _item_1.setDeviceInfoId(_tmpDeviceInfoId);
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills the single app info placeholder per notification id key, matching
     * app_info.correspondingNotificationId; a later row for the same key replaces an earlier one.
     */
    private void __fetchRelationshipappInfoAsauComBluedotPointDataDbmodelAppInfoEntity(
            final LongSparseArray<AppInfoEntity> _map) {
        if (_map.isEmpty()) {
            return;
        }
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(_map, false, (__map) -> {
                __fetchRelationshipappInfoAsauComBluedotPointDataDbmodelAppInfoEntity(__map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects the nine app info columns in the order the fixed indexes below follow.
        _stringBuilder.append("SELECT `correspondingNotificationId`,`customerApplicationId`,`appBuildVersion`,`customEventMetaData`,`minSdkVersion`,`compileSdkVersion`,`targetSdkVersion`,`sdkVersion`,`appInfoId` FROM `app_info` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            // A missing key column leaves every app info placeholder null.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCorrespondingNotificationId = 0;
            final int _cursorIndexOfCustomerApplicationId = 1;
            final int _cursorIndexOfAppBuildVersion = 2;
            final int _cursorIndexOfCustomEventMetaData = 3;
            final int _cursorIndexOfMinSdkVersion = 4;
            final int _cursorIndexOfCompileSdkVersion = 5;
            final int _cursorIndexOfTargetSdkVersion = 6;
            final int _cursorIndexOfSdkVersion = 7;
            final int _cursorIndexOfAppInfoId = 8;
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                if (_map.containsKey(_tmpKey)) {
                    final AppInfoEntity _item_1;
                    final long _tmpCorrespondingNotificationId;
                    _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                    final String _tmpCustomerApplicationId;
                    _tmpCustomerApplicationId = _cursor.getString(_cursorIndexOfCustomerApplicationId);
                    final String _tmpAppBuildVersion;
                    _tmpAppBuildVersion = _cursor.getString(_cursorIndexOfAppBuildVersion);
                    final Map<String, String> _tmpCustomEventMetaData;
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfCustomEventMetaData);
                    _tmpCustomEventMetaData = __mapConverter.parseMap(_tmp);
                    // The metadata map is required, and a null parse aborts the caller's read.
                    if (_tmpCustomEventMetaData == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.Map<java.lang.String, java.lang.String>', but it was NULL.");
                    }
                    final String _tmpMinSdkVersion;
                    // The two optional SDK versions come back as null when stored as NULL,
                    // mirroring the insert.
                    if (_cursor.isNull(_cursorIndexOfMinSdkVersion)) {
                        _tmpMinSdkVersion = null;
                    } else {
                        _tmpMinSdkVersion = _cursor.getString(_cursorIndexOfMinSdkVersion);
                    }
                    final String _tmpCompileSdkVersion;
                    if (_cursor.isNull(_cursorIndexOfCompileSdkVersion)) {
                        _tmpCompileSdkVersion = null;
                    } else {
                        _tmpCompileSdkVersion = _cursor.getString(_cursorIndexOfCompileSdkVersion);
                    }
                    final String _tmpTargetSdkVersion;
                    _tmpTargetSdkVersion = _cursor.getString(_cursorIndexOfTargetSdkVersion);
                    final String _tmpSdkVersion;
                    _tmpSdkVersion = _cursor.getString(_cursorIndexOfSdkVersion);
                    _item_1 = new AppInfoEntity(_tmpCorrespondingNotificationId,_tmpCustomerApplicationId,_tmpAppBuildVersion,_tmpCustomEventMetaData,_tmpMinSdkVersion,_tmpCompileSdkVersion,_tmpTargetSdkVersion,_tmpSdkVersion);
                    final long _tmpAppInfoId;
                    _tmpAppInfoId = _cursor.getLong(_cursorIndexOfAppInfoId);
                    // Restores the appInfoId row key used by deleteAppInfo.
                    _item_1.setAppInfoId(_tmpAppInfoId);
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills, for each notification or pending fence id key, the list of entered fences whose
     * correspondingNotificationId equals it, and loads each fence's own locations, crossed fences
     * and app state by triggerId.
     */
    private void __fetchRelationshipeventFenceEnteredAsauComBluedotPointDataDbmodelFenceEnteredDetails(
            final LongSparseArray<ArrayList<FenceEnteredDetails>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // List relation, so the chunking helper lets each chunk fill the shared lists in place.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(_map, true, (__map) -> {
                __fetchRelationshipeventFenceEnteredAsauComBluedotPointDataDbmodelFenceEnteredDetails(__map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `correspondingNotificationId`,`fenceId`,`fenceName`,`eventTime`,`localEventTime`,`triggerId` FROM `event_fence_entered` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // maybeCopy true, because this cursor is read twice: once for trigger ids and once to
        // build the details.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            // A missing key column returns before any nested lookup runs, leaving every list
            // empty.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCorrespondingNotificationId = 0;
            final int _cursorIndexOfFenceId = 1;
            final int _cursorIndexOfFenceName = 2;
            final int _cursorIndexOfEventTime = 3;
            final int _cursorIndexOfLocalEventTime = 4;
            final int _cursorIndexOfTriggerId = 5;
            final LongSparseArray<ArrayList<LocationEntity>> _collectionLocations = new LongSparseArray<ArrayList<LocationEntity>>();
            final LongSparseArray<ArrayList<CrossedFenceEntity>> _collectionCrossedFences = new LongSparseArray<ArrayList<CrossedFenceEntity>>();
            final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<AppStateEntity>();
            // A nested key pass over the same rows, this time keyed by triggerId, so each fence's
            // children can be loaded in batches.
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                if (!_collectionLocations.containsKey(_tmpKey)) {
                    _collectionLocations.put(_tmpKey, new ArrayList<LocationEntity>());
                }
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                if (!_collectionCrossedFences.containsKey(_tmpKey_1)) {
                    _collectionCrossedFences.put(_tmpKey_1, new ArrayList<CrossedFenceEntity>());
                }
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfTriggerId);
                // The nested app state stays null for a triggerId with no app_state row.
                _collectionAppState.put(_tmpKey_2, null);
            }
            // Needed before the build pass, which begins with moveToNext.
            _cursor.moveToPosition(-1);
            // Nested location lookup for all collected trigger ids at once.
            __fetchRelationshiplocationAsauComBluedotPointDataDbmodelLocationEntity(_collectionLocations);
            __fetchRelationshipcrossedFencesAsauComBluedotPointDataDbmodelCrossedFenceEntity(_collectionCrossedFences);
            __fetchRelationshipappStateAsauComBluedotPointDataDbmodelAppStateEntity(_collectionAppState);
            while (_cursor.moveToNext()) {
                // Rows are grouped by correspondingNotificationId, while their children were keyed
                // by triggerId; the two keys are separate columns of the same row.
                final long _tmpKey_3 = _cursor.getLong(_itemKeyIndex);
                // Null for a parent id that was not requested, in which case the row is skipped.
                final ArrayList<FenceEnteredDetails> _tmpRelation = _map.get(_tmpKey_3);
                if (_tmpRelation != null) {
                    final FenceEnteredDetails _item_1;
                    final FenceEnteredEntity _tmpFenceEntered;
                    final long _tmpCorrespondingNotificationId;
                    _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                    final UUID _tmpFenceId;
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfFenceId);
                    _tmpFenceId = __uuidConverter.parseUuid(_tmp);
                    final String _tmpFenceName;
                    _tmpFenceName = _cursor.getString(_cursorIndexOfFenceName);
                    final Instant _tmpEventTime;
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfEventTime)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfEventTime);
                    }
                    final Instant _tmp_2 = __instantConverter.toInstant(_tmp_1);
                    // A NULL eventTime in a child row aborts the whole parent read.
                    if (_tmp_2 == null) {
                        throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                    } else {
                        _tmpEventTime = _tmp_2;
                    }
                    final String _tmpLocalEventTime;
                    _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                    final long _tmpTriggerId;
                    _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpFenceEntered = new FenceEnteredEntity(_tmpCorrespondingNotificationId,_tmpFenceId,_tmpFenceName,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                    final List<LocationEntity> _tmpLocationsCollection;
                    final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpLocationsCollection = _collectionLocations.get(_tmpKey_4);
                    final List<CrossedFenceEntity> _tmpCrossedFenceCollection;
                    final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpCrossedFenceCollection = _collectionCrossedFences.get(_tmpKey_5);
                    final AppStateEntity _tmpAppState;
                    final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpAppState = _collectionAppState.get(_tmpKey_6);
                    _item_1 = new FenceEnteredDetails(_tmpFenceEntered,_tmpLocationsCollection,_tmpCrossedFenceCollection,_tmpAppState);
                    // Appends to the list the caller prepared, so fences keep the cursor's row
                    // order.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills, for each notification id key, the list of exited fences whose
     * correspondingNotificationId equals it, and loads each fence's locations and app state by
     * triggerId.
     */
    private void __fetchRelationshipeventFenceExitedAsauComBluedotPointDataDbmodelFenceExitedDetails(
            final LongSparseArray<ArrayList<FenceExitedDetails>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // List relation, so oversized key sets are chunked with the lists shared and filled in
        // place.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(_map, true, (__map) -> {
                __fetchRelationshipeventFenceExitedAsauComBluedotPointDataDbmodelFenceExitedDetails(__map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `correspondingNotificationId`,`fenceId`,`fenceName`,`distance`,`distanceRequired`,`dwellTime`,`eventTime`,`localEventTime`,`triggerId` FROM `event_fence_exited` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Read twice, so DBUtil may copy the cursor into memory.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCorrespondingNotificationId = 0;
            final int _cursorIndexOfFenceId = 1;
            final int _cursorIndexOfFenceName = 2;
            final int _cursorIndexOfDistance = 3;
            final int _cursorIndexOfDistanceRequired = 4;
            final int _cursorIndexOfDwellTime = 5;
            final int _cursorIndexOfEventTime = 6;
            final int _cursorIndexOfLocalEventTime = 7;
            final int _cursorIndexOfTriggerId = 8;
            final LongSparseArray<ArrayList<LocationEntity>> _collectionLocations = new LongSparseArray<ArrayList<LocationEntity>>();
            final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<AppStateEntity>();
            // The nested key pass collects the trigger ids of the exited fences.
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                if (!_collectionLocations.containsKey(_tmpKey)) {
                    _collectionLocations.put(_tmpKey, new ArrayList<LocationEntity>());
                }
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfTriggerId);
                _collectionAppState.put(_tmpKey_1, null);
            }
            // Rewinds before the build pass; without it, no exited fence would be added.
            _cursor.moveToPosition(-1);
            __fetchRelationshiplocationAsauComBluedotPointDataDbmodelLocationEntity(_collectionLocations);
            __fetchRelationshipappStateAsauComBluedotPointDataDbmodelAppStateEntity(_collectionAppState);
            while (_cursor.moveToNext()) {
                final long _tmpKey_2 = _cursor.getLong(_itemKeyIndex);
                // Looks up the parent's list by correspondingNotificationId and skips rows for
                // parents that were not requested.
                final ArrayList<FenceExitedDetails> _tmpRelation = _map.get(_tmpKey_2);
                if (_tmpRelation != null) {
                    final FenceExitedDetails _item_1;
                    final FenceExitedEntity _tmpFenceExited;
                    final long _tmpCorrespondingNotificationId;
                    _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                    final UUID _tmpFenceId;
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfFenceId);
                    _tmpFenceId = __uuidConverter.parseUuid(_tmp);
                    final String _tmpFenceName;
                    _tmpFenceName = _cursor.getString(_cursorIndexOfFenceName);
                    final double _tmpDistance;
                    _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                    final double _tmpDistanceRequired;
                    _tmpDistanceRequired = _cursor.getDouble(_cursorIndexOfDistanceRequired);
                    final long _tmpDwellTime;
                    _tmpDwellTime = _cursor.getLong(_cursorIndexOfDwellTime);
                    final Instant _tmpEventTime;
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfEventTime)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfEventTime);
                    }
                    final Instant _tmp_2 = __instantConverter.toInstant(_tmp_1);
                    // A NULL eventTime in any exited fence row aborts the read.
                    if (_tmp_2 == null) {
                        throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                    } else {
                        _tmpEventTime = _tmp_2;
                    }
                    final String _tmpLocalEventTime;
                    _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                    final long _tmpTriggerId;
                    _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpFenceExited = new FenceExitedEntity(_tmpCorrespondingNotificationId,_tmpFenceId,_tmpFenceName,_tmpDistance,_tmpDistanceRequired,_tmpDwellTime,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                    final List<LocationEntity> _tmpLocationsCollection;
                    final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpLocationsCollection = _collectionLocations.get(_tmpKey_3);
                    final AppStateEntity _tmpAppState;
                    final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpAppState = _collectionAppState.get(_tmpKey_4);
                    _item_1 = new FenceExitedDetails(_tmpFenceExited,_tmpLocationsCollection,_tmpAppState);
                    // Each exited fence gets its trigger's location list and app state before
                    // being appended.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills one lifecycle event per notification id key, matching
     * event_lifecycle.correspondingNotificationId, together with each event's app state. If
     * several events share a key, the one read last replaces the others.
     */
    private void __fetchRelationshiplifecycleEventsAsauComBluedotPointDataDbmodelLifecycleEventDetails(
            final LongSparseArray<LifecycleEventDetails> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Single-valued relation, so the chunking helper copies each chunk's events back into this
        // map.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(_map, false, (__map) -> {
                __fetchRelationshiplifecycleEventsAsauComBluedotPointDataDbmodelLifecycleEventDetails(__map);
                return Unit.INSTANCE;
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `eventType`,`correspondingNotificationId`,`eventTime`,`localEventTime`,`triggerId` FROM `event_lifecycle` WHERE `correspondingNotificationId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Read twice, for the trigger ids and then for the events, so a copy may be requested.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "correspondingNotificationId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfEventType = 0;
            final int _cursorIndexOfCorrespondingNotificationId = 1;
            final int _cursorIndexOfEventTime = 2;
            final int _cursorIndexOfLocalEventTime = 3;
            final int _cursorIndexOfTriggerId = 4;
            final LongSparseArray<AppStateEntity> _collectionAppState = new LongSparseArray<AppStateEntity>();
            // Collects the events' trigger ids for one batched app state lookup.
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfTriggerId);
                _collectionAppState.put(_tmpKey, null);
            }
            // Rewinds so the event build pass can read the rows again.
            _cursor.moveToPosition(-1);
            __fetchRelationshipappStateAsauComBluedotPointDataDbmodelAppStateEntity(_collectionAppState);
            while (_cursor.moveToNext()) {
                final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
                // containsKey is used because every value is still a null placeholder.
                if (_map.containsKey(_tmpKey_1)) {
                    final LifecycleEventDetails _item_1;
                    final LifecycleEventEntity _tmpLifecycleEvent;
                    final TriggerEvent.Type _tmpEventType;
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfEventType);
                    _tmpEventType = __triggerEventTypeConverter.parseTriggerEventType(_tmp);
                    final long _tmpCorrespondingNotificationId;
                    _tmpCorrespondingNotificationId = _cursor.getLong(_cursorIndexOfCorrespondingNotificationId);
                    final Instant _tmpEventTime;
                    final Long _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfEventTime)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(_cursorIndexOfEventTime);
                    }
                    // A NULL eventTime aborts the caller's read with IllegalStateException.
                    final Instant _tmp_2 = __instantConverter.toInstant(_tmp_1);
                    if (_tmp_2 == null) {
                        throw new IllegalStateException("Expected NON-NULL 'org.threeten.bp.Instant', but it was NULL.");
                    } else {
                        _tmpEventTime = _tmp_2;
                    }
                    final String _tmpLocalEventTime;
                    _tmpLocalEventTime = _cursor.getString(_cursorIndexOfLocalEventTime);
                    final long _tmpTriggerId;
                    _tmpTriggerId = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpLifecycleEvent = new LifecycleEventEntity(_tmpEventType,_tmpCorrespondingNotificationId,_tmpEventTime,_tmpLocalEventTime,_tmpTriggerId);
                    final AppStateEntity _tmpAppState;
                    final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfTriggerId);
                    _tmpAppState = _collectionAppState.get(_tmpKey_2);
                    _item_1 = new LifecycleEventDetails(_tmpLifecycleEvent,_tmpAppState);
                    // Replaces the placeholder with the event. A later event row for the same
                    // notification replaces this one, so the last row read is the one the caller
                    // sees.
                    _map.put(_tmpKey_1, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
