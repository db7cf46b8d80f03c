package com.obteren.kodikeeper.watchdog

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * [ForegroundProbe] backed by [UsageStatsManager]: polls the usage events every [pollIntervalMs]
 * and emits a [ForegroundEvent] each time another package comes to the foreground. It needs usage
 * access (PACKAGE_USAGE_STATS); without it the manager returns no events and nothing is emitted.
 * Each collection starts at the time it begins, so earlier history is not replayed.
 */
class UsageStatsForegroundProbe(
    context: Context,
    private val clock: () -> Long = System::currentTimeMillis,
    private val pollIntervalMs: Long = 1_000L,
) : ForegroundProbe {
    private val usageStatsManager =
        context.applicationContext.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager

    override fun observeForegroundChanges(): Flow<ForegroundEvent> = flow {
        val manager = usageStatsManager ?: return@flow
        var since = clock()
        var lastPackage: String? = null
        val event = UsageEvents.Event()
        while (true) {
            val now = clock()
            // queryEvents covers [since, now); the next poll starts where this one ended.
            val events = manager.queryEvents(since, now)
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event)
                if (event.eventType != UsageEvents.Event.ACTIVITY_RESUMED) continue
                val packageName = event.packageName ?: continue
                if (packageName == lastPackage) continue
                lastPackage = packageName
                emit(ForegroundEvent(packageName, event.timeStamp))
            }
            since = maxOf(since, now)
            delay(pollIntervalMs)
        }
    }
}
