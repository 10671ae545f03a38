/*
 * Base activity that sets a layout, binds its root view to the binding type given as its type
 * argument, then calls initView and initData in that order.
 */
package com.albevex.jiongciyuan.base

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

/** Sets [layoutId], binds it as [B], then runs [initView] and [initData]. */
abstract class EngineActivity<B : ViewBinding>(@LayoutRes private val layoutId: Int) :
    AppCompatActivity() {

    lateinit var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        // The first child of android.R.id.content is the root inflated from layoutId.
        binding = bindView(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        initView()
        initData()
    }

    fun requireActivity(): FragmentActivity = this

    abstract fun initView()

    abstract fun initData()
}
