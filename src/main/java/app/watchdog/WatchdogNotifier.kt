package app.watchdog

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.obteren.kodikeeper.App
import com.obteren.kodikeeper.MainActivity
import com.obteren.kodikeeper.R
import com.obteren.kodikeeper.data.KodiTarget
import input.RuntimePermissions

internal class WatchdogNotifier(val app: App) {
    val statusListener: (WatchdogStatus) -> Unit = {}

    val statusByTarget = LinkedHashMap<String, WatchdogStatus>()

    /**
     * Apply one [WatchdogStatus] update for [target]: show a toast, post or
     * cancel the ongoing notification, or post an alert notification.
     */
    fun showStatus(target: KodiTarget, status: WatchdogStatus) {
        when (status) {
            is WatchdogStatus.Message ->
                Toast.makeText(
                    app,
                    app.getString(status.messageRes, target.displayName),
                    if (status.longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT,
                ).show()

            is WatchdogStatus.Ongoing -> {
                // Ongoing notification (one per target).
                val notifId = NOTIF_BASE_ONGOING + target.id.hashCode()
                val title = app.getString(R.string.watchdog_notif_title, target.displayName)
                val builder = NotificationCompat.Builder(app, "kodikeeper-watchdog")
                    .setSmallIcon(R.drawable.ic_stat_watchdog)
                    .setContentTitle(title)
                    .setContentText(app.getString(status.labelRes))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setOngoing(true)
                    .setSilent(true)
                // Reposting under the same id replaces this target's previous ongoing notification
                // instead of stacking a new one.
                postNotification(notifId, builder.build())
            }

            // Must use the same id formula as the Ongoing branch, or the posted notification is
            // never cancelled.
            WatchdogStatus.Idle -> {
                // Remove only the ongoing notification for this target;
                // alert notifications stay until the user dismisses them.
                NotificationManagerCompat.from(app).cancel(NOTIF_BASE_ONGOING + target.id.hashCode())
            }

            WatchdogStatus.Alert -> {
                // Ids are base plus the target id's hashCode, so each target keeps one slot per
                // kind; for a hashCode of 5, the ongoing id is 90_005 and the alert id 91_005.
                val notifId = NOTIF_BASE_ALERT + target.id.hashCode()
                val title = app.getString(R.string.watchdog_alert_title, target.displayName)
                val builder = NotificationCompat.Builder(app, "kodikeeper-watchdog-alert")
                    .setSmallIcon(R.drawable.ic_stat_watchdog)
                    .setContentTitle(title)
                    .setContentText(app.getString(R.string.watchdog_alert_body))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setContentIntent(
                        PendingIntent.getActivity(
                            app,
                            target.id.hashCode() + 92_000,
                            Intent(app, MainActivity::class.java).apply {
                                // NEW_TASK is needed to start an activity from the application
                                // context; CLEAR_TOP reuses an existing MainActivity instead of
                                // stacking another.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            },
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                        ),
                    )
                postNotification(notifId, builder.build())
            }
        }
    }

    /**
     * Post [notification] under [notifId]. On API 33+ nothing is posted
     * unless the notification permission is granted, and a
     * [SecurityException] from posting is swallowed.
     */
    @SuppressLint("MissingPermission")
    fun postNotification(notifId: Int, notification: Notification) {
        // Below API 33 posting needs no runtime permission, so the check applies only from 33 on.
        if (Build.VERSION.SDK_INT >= 33 &&
            RuntimePermissions.checkNotifications(app) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The permission can still be revoked after the check, so notify may throw.
        try {
            NotificationManagerCompat.from(app).notify(notifId, notification)
        } catch (e: SecurityException) {
            // Notifications not permitted: drop this one.
        }
    }

    companion object {
        /**
         * Ongoing-notification id base (one slot per target).
         */
        private const val NOTIF_BASE_ONGOING = 90_000

        /**
         * Alert-notification id base (one slot per target).
         */
        private const val NOTIF_BASE_ALERT = 91_000
    }
}
