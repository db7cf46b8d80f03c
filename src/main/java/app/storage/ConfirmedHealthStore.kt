package app.storage

import android.content.Context

/**
 * Per target, the connection signature under which the target last answered, kept in the
 * SharedPreferences file [name]. A changed host, port or credential changes the signature, so an
 * old confirmation no longer counts.
 */
class ConfirmedHealthStore(context: Context, name: String) {
    private val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun wasConfirmedHealthy(targetId: String, signature: String): Boolean =
        prefs.getString(targetId, null) == signature

    /** Called on every healthy poll, so it writes only when the stored signature differs. */
    fun confirmHealthy(targetId: String, signature: String) {
        if (prefs.getString(targetId, null) != signature) {
            prefs.edit().putString(targetId, signature).apply()
        }
    }

    /** Drops the entries of targets that are no longer stored. */
    fun retainOnly(targetIds: Set<String>) {
        val stale = prefs.all.keys.filterNot { it in targetIds }
        if (stale.isNotEmpty()) {
            prefs.edit().apply { stale.forEach { remove(it) } }.apply()
        }
    }
}
