/*
 * Hosts the three bottom-navigation tabs, building each tab fragment on first use and keeping it
 * in the fragment manager under the tag "tab<i>". The "tab_index" extra picks the starting tab,
 * both at launch and when a new intent reaches the running activity. Every switch runs one
 * transaction that shows and resumes the chosen tab while hiding the others.
 */
package com.albevex.jiongciyuan

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.albevex.jiongciyuan.answer.AnswerFragment
import com.albevex.jiongciyuan.base.EngineActivity
import com.albevex.jiongciyuan.class_.ClassFragment
import com.albevex.jiongciyuan.databinding.ActivityMainBinding
import com.albevex.jiongciyuan.homepage.HomePageFragment

/** The three tabs: 0 home, 1 follows, 2 quizzes. The extra "tab_index" picks one. */
class MainActivity : EngineActivity<ActivityMainBinding>(R.layout.activity_main) {

    /**
     * A position in this list is the tab index used by the extra, the fragment tags and newTab, so
     * the three must stay in the same order.
     */
    private val tabIds = listOf(R.id.tab_home, R.id.tab_class, R.id.tab_answer)

    override fun initView() {
        binding.bottomNav.setOnItemSelectedListener { item ->
            showTab(tabIds.indexOf(item.itemId))
            true
        }
        selectTab(intent.getIntExtra("tab_index", 0))
    }

    override fun initData() {
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectTab(intent.getIntExtra("tab_index", 0))
    }

    private fun selectTab(index: Int) {
        binding.bottomNav.menu.findItem(tabIds[index]).isChecked = true
        showTab(index)
    }

    /** Tabs are kept once made; a hidden one is held at STARTED, so showing it runs onResume. */
    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabIds.indices.forEach { i ->
            val fragment = supportFragmentManager.findFragmentByTag("tab$i")
            if (i == index) {
                val shown = fragment ?: newTab(i).also { transaction.add(R.id.fragmentContainer, it, "tab$i") }
                transaction.show(shown).setMaxLifecycle(shown, Lifecycle.State.RESUMED)
            } else if (fragment != null) {
                transaction.hide(fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            }
        }
        transaction.commitNow()
    }

    private fun newTab(index: Int): Fragment = when (index) {
        0 -> HomePageFragment()
        1 -> ClassFragment()
        else -> AnswerFragment()
    }
}
