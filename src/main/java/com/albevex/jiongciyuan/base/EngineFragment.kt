/*
 * Base fragment that inflates layoutId through Fragment's constructor; onViewCreated binds the
 * view, then runs initView and initData, so both can use binding.
 */
package com.albevex.jiongciyuan.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/** Inflates [layoutId], binds it as [B], then runs [initView] and [initData]. */
abstract class EngineFragment<B : ViewBinding>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    lateinit var binding: B

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = bindView(view)
        initView()
        initData()
    }

    abstract fun initView()

    abstract fun initData()
}

/** Calls the static bind(View) of the binding class given as this class's type argument. */
@Suppress("UNCHECKED_CAST")
internal fun <B> Any.bindView(view: View): B {
    var type = javaClass.genericSuperclass
    // Climbs plain superclasses until one carries type arguments; for HomePageFragment the first
    // step already yields EngineFragment<FragmentHomePageBinding>.
    while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
    val bindingClass = type.actualTypeArguments[0] as Class<*>
    // invoke(null, …) needs bind to be a static method, which @JvmStatic on the binding companions
    // provides.
    return bindingClass.getMethod("bind", View::class.java).invoke(null, view) as B
}
