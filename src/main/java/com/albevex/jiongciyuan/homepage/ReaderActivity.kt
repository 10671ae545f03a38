/*
 * Shows the page images of one chapter in a vertical list, with a horizontal strip of the series'
 * chapters. Both come from the intent; choosing a chapter in the strip swaps in a new page adapter
 * and title without leaving the activity. Page images load through Glide from URLs built by
 * ComicsApi.pageUrl.
 */
package com.albevex.jiongciyuan.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.jiongciyuan.R
import com.albevex.jiongciyuan.homepage.adapter.ReaderChapterAdapter
import com.albevex.jiongciyuan.homepage.bean.BookBean
import com.albevex.jiongciyuan.widget.MaxHeightRecyclerView

/** The pages of one chapter, with the series' chapter list to move to another. */
class ReaderActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, chapters: List<BookBean>, chapter: BookBean) {
            // The chapter list travels as an ArrayList of Parcelables, which
            // getParcelableArrayListExtra reads back in onCreate.
            context.startActivity(
                Intent(context, ReaderActivity::class.java)
                    .putParcelableArrayListExtra("chapters", ArrayList(chapters))
                    .putExtra("chapter", chapter)
            )
        }
    }

    private lateinit var recyclerPages: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reader)
        statusBarColor(0xFF222222.toInt())
        darkMode(false)
        // A missing list only empties the strip; a missing chapter closes the screen.
        val chapters = intent.getParcelableArrayListExtra<BookBean>("chapters") ?: arrayListOf()
        val chapter = intent.getParcelableExtra<BookBean>("chapter") ?: return finish()

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        recyclerPages = findViewById(R.id.recyclerPages)
        recyclerPages.layoutManager = LinearLayoutManager(this)
        val chapterList = findViewById<MaxHeightRecyclerView>(R.id.recyclerReaderChapters)
        chapterList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The strip is told the opening chapter's id, and each pick calls showChapter.
        chapterList.adapter = ReaderChapterAdapter(chapters, chapter.id) { showChapter(it) }
        showChapter(chapter)
    }

    private fun showChapter(chapter: BookBean) {
        findViewById<TextView>(R.id.tvChapterTitle).text = "第 ${chapter.number} 话"
        // Pages are numbered from 1, so pagesCount 3 gives pages 1, 2 and 3; a count of 0 gives an
        // empty range and no pages.
        recyclerPages.adapter = PageAdapter((1..chapter.media.pagesCount).map { ComicsApi.pageUrl(chapter.id, it) })
    }

    private class PageAdapter(private val urls: List<String>) : RecyclerView.Adapter<PageAdapter.PageHolder>() {
        class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

        /**
         * The page layout's root must be an ImageView, or this cast throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_reader_page, parent, false) as ImageView
        )

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            /**
             * Calling into on a recycled row's image cancels that view's earlier Glide load, so a
             * reused row won't show the previous page.
             */
            Glide.with(holder.image).load(urls[position]).placeholder(R.mipmap.ic_app).into(holder.image)
        }

        override fun getItemCount() = urls.size
    }
}
