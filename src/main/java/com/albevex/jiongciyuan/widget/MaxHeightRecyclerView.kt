/*
 * Caps a RecyclerView's height at a value taken from the android:maxHeight layout attribute or set
 * in code. The cap is stored at construction or through setMaxHeight. It is applied only in
 * onMeasure, where it replaces the parent's height constraint.
 */
package com.albevex.jiongciyuan.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.albevex.jiongciyuan.R

/**
 * A RecyclerView with the ability to set a maximum height.
 */
class MaxHeightRecyclerView : RecyclerView {

    // FIELDS --------

    private var mMaxHeight = 0


    // CONSTRUCTORS --------

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        initialize(context, attrs)
    }


    // PRIVATE METHODS --------

    private fun initialize(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.MaxHeightRecyclerView
        )
        // Falls back to the current value, 0, when the attribute is absent, and 0 means no cap.
        mMaxHeight = array.getLayoutDimension(
            R.styleable.MaxHeightRecyclerView_android_maxHeight, mMaxHeight
        )
        array.recycle()
    }


    // PUBLIC METHODS --------

    fun setMaxHeight(maxHeight: Int) {
        this.mMaxHeight = maxHeight
        // Triggers a new measure pass so the changed cap takes effect.
        requestLayout()
    }


    // OVERRIDDEN METHODS --------

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Custom height spec
        var heightSpec = heightSpec
        // With a 300px cap the spec becomes AT_MOST 300, so the list wraps its content up to 300px
        // whatever the parent offered; 0 or less keeps the parent's spec.
        if (mMaxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(
                mMaxHeight, MeasureSpec.AT_MOST
            )
        }
        super.onMeasure(widthSpec, heightSpec)
    }

}
