/*
 * Runs the chapter list and the reader against a local comics server started per test and stopped
 * in tearDown. The tests expect series StarTraveler to have chapters numbered 1, 2 and 10, with 2
 * pages in chapter 2 and 4 in chapter 10.
 */
package com.albevex.jiongciyuan

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albevex.jiongciyuan.homepage.ComicDetailActivity
import com.albevex.jiongciyuan.homepage.ComicsApi
import com.albevex.jiongciyuan.homepage.ReaderActivity
import com.albevex.jiongciyuan.homepage.bean.BookBean
import com.albevex.jiongciyuan.homepage.bean.BookItemBean
import comics.ComicsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ComicAndReaderTest {
    /**
     * Assigned at the start of each test; tearDown stops whichever server that test started.
     */
    private lateinit var server: ComicsServer

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun comicDetailListsChaptersInNumberOrderAndOpensTheReader() {
        server = startComicsServer()
        val context = RuntimeEnvironment.getApplication()
        val book = BookItemBean(id = "StarTraveler", name = "StarTraveler", description = "星舰")
        val detail = Robolectric.buildActivity(
            ComicDetailActivity::class.java, Intent(context, ComicDetailActivity::class.java).putExtra("book", book)
        ).setup().get()
        assertEquals("星舰", detail.findViewById<TextView>(R.id.tvDesc).text)
        val chapters = detail.findViewById<RecyclerView>(R.id.recyclerChapters)
        idleUntil { chapters.adapter?.itemCount == 3 }
        // The order 1, 2, 10 shows numeric sorting; a plain string sort would give 1, 10, 2.
        assertEquals(listOf("第 1 话", "第 2 话", "第 10 话"), texts(chapters.layOut()))

        chapters.getChildAt(1).performClick()
        val opened = detail.nextStarted()!!
        assertEquals(ReaderActivity::class.java.name, opened.component!!.className)
        // Row 1 is chapter 2 after sorting, so the reader must receive its id.
        assertEquals("StarTraveler~2", opened.getParcelableExtra<BookBean>("chapter")!!.id)
    }

    @Test
    fun readerShowsTheChosenChaptersPagesAndMovesToAnother() {
        server = startComicsServer()
        // Runs the blocking request directly on the test thread; toInt yields the same 1, 2, 10
        // order as the detail screen.
        val chapters = ComicsApi.books("StarTraveler").sortedBy { it.number.toInt() }
        // Only constructed, not set up, so it serves as a context whose started intents can be
        // read back.
        val main = Robolectric.buildActivity(MainActivity::class.java).get()
        ReaderActivity.start(main, chapters, chapters[1])
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, main.nextStarted()).setup().get()
        val pages = reader.findViewById<RecyclerView>(R.id.recyclerPages)
        val chapterList = reader.findViewById<RecyclerView>(R.id.recyclerReaderChapters).layOut()
        assertEquals(2, pages.adapter!!.itemCount)
        assertEquals("第 2 话", reader.findViewById<TextView>(R.id.tvChapterTitle).text)
        // Chapter 2 sits at index 1 in the strip and starts selected.
        assertTrue(chapterList.getChildAt(1).isSelected)

        // Picking chapter 10 must replace the pages with its 4 and move the selection off chapter
        // 2.
        chapterList.getChildAt(2).performClick()
        chapterList.layOut()
        assertEquals(4, pages.adapter!!.itemCount)
        assertEquals("第 10 话", reader.findViewById<TextView>(R.id.tvChapterTitle).text)
        assertFalse(chapterList.getChildAt(1).isSelected)
        assertTrue(chapterList.getChildAt(2).isSelected)
    }
}
