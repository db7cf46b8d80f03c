package com.obteren.kodikeeper

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.startMainActivity
import testsupport.texts
import testsupport.waitUntil

/**
 * Starts the app the way a TV launcher would (App, then MainActivity) on a 1080p TV screen,
 * prints the text Home shows and saves a screenshot: `mvn -q test -Dtest=StartExample`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    @Test
    fun start() {
        val activity = startMainActivity()
        var shown: List<String>? = null
        waitUntil {
            val now = activity.texts()
            val settled = now.isNotEmpty() && now == shown
            shown = now
            Thread.sleep(50)
            settled
        }
        println("Home shows:")
        shown!!.forEach { println("  $it") }

        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("buildDirectory", "target"), "start-home.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
