/*
 * Starts the stub backend, brings MainActivity through its whole lifecycle with Robolectric and
 * writes two PNG screenshots of the decor view under target/screens: one of the first screen, and
 * one after the store's login call. A fixed wait comes before each screenshot so that replies
 * arriving off the main thread are drawn first. The server is closed in finally even when a step
 * throws.
 */
package no.dranefen.stallen

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stub.StubServer
import java.io.File
import kotlinx.coroutines.runBlocking

/**
 * The host's part of a start (README): runs the stub backend, launches MainActivity as the launcher
 * would and saves what the screen shows to target/screens/: the login (start.png), then the home
 * tab once the seed person has logged in (home.png). Not a test: surefire runs it only by
 * name (-Dtest=StallenLauncher).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StallenLauncher {
    @Test
    fun launch() {
        val server = StubServer().start()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            settle()
            save(activity, "start")
            // The seed person logs in (the user's part, through the app's own store): the app's home.
            runBlocking { activity.store.login("91234567", "hesteliv") }
            settle()
            save(activity, "home")
        } finally {
            server.close()
        }
    }

    private fun settle() {
        // Twenty rounds of idling the paused main looper and sleeping 100 ms give about two
        // seconds of real time. The wait checks no condition.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    private fun save(activity: MainActivity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // The finish listener is empty and the copy reports through a main-looper handler, so that
        // looper is idled before the bitmap is compressed.
        PixelCopy.request(activity.window, bitmap, {}, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Skjermbilde: ${file.absolutePath}")
    }
}
