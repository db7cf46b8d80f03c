package app.kodi.health

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * Private "first_run_guide" preferences; HomeViewModel reads its "step" key.
 */
class FirstRunPrefs(context: Application) {
    val prefs: SharedPreferences = context.getSharedPreferences("first_run_guide", Context.MODE_PRIVATE)
}
