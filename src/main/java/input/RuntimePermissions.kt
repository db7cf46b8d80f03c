package input

import android.Manifest
import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Runtime permission checks.
 */
object RuntimePermissions {
    /** PERMISSION_GRANTED or PERMISSION_DENIED for POST_NOTIFICATIONS. */
    fun checkNotifications(context: Context): Int =
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
}
