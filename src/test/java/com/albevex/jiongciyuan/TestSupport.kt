package com.albevex.jiongciyuan

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import comics.ComicsServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.nio.file.Path

/** Runs the main looper until [done] holds, for up to five seconds. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        assertTrue("timed out waiting", System.currentTimeMillis() < end)
        Thread.sleep(10)
    }
}

/** Serves [library] (the sample library unless given) and points the app at it. */
fun startComicsServer(library: Path = Path.of("stubs/comics-server/library")): ComicsServer {
    val server = ComicsServer(library, 0)
    SerialConfig.serverUrl = "http://127.0.0.1:${server.start()}"
    return server
}

fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

/** Texts of every TextView under [view], in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Lays out [recycler] at a phone's size so that its rows are bound. */
fun RecyclerView.layOut(): RecyclerView {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    return this
}
