/*
 * Shows one series passed in the intent and loads its chapters from the comics server once the
 * activity is created. The chapter list is fetched on an IO thread, sorted by chapter number and
 * handed to ChapterAdapter. A tap opens ReaderActivity with the whole sorted list, so the reader
 * can switch chapters.
 */
package com.albevex.jiongciyuan.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.jiongciyuan.R
import com.albevex.jiongciyuan.homepage.adapter.ChapterAdapter
import com.albevex.jiongciyuan.homepage.bean.BookItemBean
import com.albevex.jiongciyuan.utils.ImageLoadUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/** A comic series: cover, name, description and its chapters from the comics server. */
class ComicDetailActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, book: BookItemBean) {
            context.startActivity(Intent(context, ComicDetailActivity::class.java).putExtra("book", book))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comic_detail)
        statusBarColor(ContextCompat.getColor(this, R.color.white))
        darkMode(true)
        // Without the "book" extra the activity finishes at once; return finish() ends onCreate
        // because finish returns Unit.
        val book = intent.getParcelableExtra<BookItemBean>("book") ?: return finish()

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        ImageLoadUtil.showImgWithDefault(findViewById(R.id.ivCover), book.coverUrl)
        findViewById<TextView>(R.id.tvName).text = book.name
        findViewById<TextView>(R.id.tvDesc).text = book.description

        val recycler = findViewById<RecyclerView>(R.id.recyclerChapters)
        recycler.layoutManager = LinearLayoutManager(this)
        // lifecycleScope cancels this load when the activity is destroyed.
        lifecycleScope.launch {
            val chapters = try {
                // Sorts numerically so "10" follows "2"; numbers that don't parse sort last, e.g.
                // "1", "10", "2", "x" become 1, 2, 10, x.
                withContext(Dispatchers.IO) { ComicsApi.books(book.id) }
                    .sortedBy { it.number.toDoubleOrNull() ?: Double.MAX_VALUE }
            } catch (e: IOException) {
                // A network failure leaves an empty chapter list rather than closing the screen.
                Log.w("ComicDetailActivity", "chapters of ${book.id} not loaded", e)
                emptyList()
            }
            recycler.adapter = ChapterAdapter(chapters) { chapter ->
                ReaderActivity.start(this@ComicDetailActivity, chapters, chapter)
            }
        }
    }
}
