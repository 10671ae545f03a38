package com.albevex.jiongciyuan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import comics.ComicsServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Path

/**
 * The app's start, with Robolectric as its host: serves the sample library with the comics server
 * stand-in, launches the manifest's launcher activity (or the one named by -Dactivity=...), prints
 * the texts on the screen and writes target/screen.png.
 *
 *   mvn -q test -Dtest=StartApp [-Dactivity=com.albevex.jiongciyuan.MainActivity]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val server = ComicsServer(Path.of("stubs/comics-server/library"), 0)
        SerialConfig.serverUrl = "http://127.0.0.1:${server.start()}"
        try {
            val app = RuntimeEnvironment.getApplication()
            val name = System.getProperty("activity")
                ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(name) as Class<out Activity>
            val activity = Robolectric.buildActivity(type, Intent(app, type)).setup().get()
            // Gives the screen's loads from the server a moment to arrive.
            val end = System.currentTimeMillis() + 3000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val screen = activity.window.decorView
            println("== ${type.simpleName}")
            shownTexts(screen).forEach { println(it) }
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            val png = File("target/screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screen written to ${png.absolutePath}")
        } finally {
            server.stop()
        }
    }

    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
