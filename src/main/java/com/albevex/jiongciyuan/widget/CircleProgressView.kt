/*
 * Draws a score ring: a full background circle, a progress arc on top of it, and a right/total
 * count with a caption at the centre. The constructor sets up both stroke paints and reads the
 * gradient colours and starting progress from styled attributes. onMeasure fits a square rect
 * inside the padding and builds any gradient shader, and onDraw paints from the stored state. The
 * setters either change a paint or the progress and then invalidate, or animate the progress with
 * a ValueAnimator.
 */
package com.albevex.jiongciyuan.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import com.albevex.jiongciyuan.R
import kotlin.math.max

class CircleProgressView : View {
    private val mBackPaint: Paint
    private val mProgressPaint: Paint
    /**
     * Square bounds of both arcs, set in onMeasure; onDraw skips the arcs while it is null.
     */
    private var mRectF: RectF? = null

    /**
     * Gradient colours for the progress arc; null leaves the paint's solid colour in use.
     */
    private var mColorArray: IntArray? = null
    private var mProgress = 0

    private var mRightCount = 0
    private var mTotalCount = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val array: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView)

        mBackPaint = Paint().apply {
            this.style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            strokeWidth = 5 * resources.displayMetrics.density
            color = "#DF7562".toColorInt()
        }

        mProgressPaint = Paint().apply {
            this.style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            strokeWidth = 5 * resources.displayMetrics.density
            color = "#22C55E".toColorInt()
            shader = null
        }

        val startColor = array.getColor(
            R.styleable.CircularProgressView_cpv_progStartColor,
            Color.WHITE
        )
        val firstColor = array.getColor(
            R.styleable.CircularProgressView_cpv_progFirstColor,
            Color.WHITE
        )
        // A gradient is used only when both attributes differ from white, which is also the
        // default for a missing attribute.
        mColorArray = if (startColor != Color.WHITE && firstColor != Color.WHITE) {
            intArrayOf(startColor, firstColor)
        } else {
            null
        }
        mProgress = array.getInteger(R.styleable.CircularProgressView_cpv_progress, 0)

        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthPadding = measuredWidth - paddingLeft - paddingRight
        val heightPadding = measuredHeight - paddingTop - paddingBottom
        // The square's side is the smaller padded dimension minus the thicker stroke, which keeps
        // the stroke inside the view: a 200x100 view with no padding and 10px strokes gives r =
        // 90.
        val r = ((if (widthPadding > heightPadding) heightPadding else widthPadding) - max(
            mBackPaint.strokeWidth, mProgressPaint.strokeWidth
        )).toInt()
        // Centres the square: in that example dx = (200 - 90) / 2 = 55 and dy = (100 - 90) / 2 =
        // 5.
        val dx: Int = paddingLeft + (widthPadding - r) / 2
        val dy: Int = paddingTop + (heightPadding - r) / 2
        mRectF = RectF(dx.toFloat(), dy.toFloat(), (dx + r).toFloat(), (dy + r).toFloat())
        // The gradient runs vertically from y = 0 to y = measuredWidth and mirrors beyond that,
        // and while it is set it replaces the paint's solid colour; rebuilding it here follows
        // size changes.
        if (mColorArray != null && mColorArray!!.size > 1) {
            mProgressPaint.shader = LinearGradient(
                0F,
                0F,
                0F,
                measuredWidth.toFloat(),
                mColorArray!!,
                null,
                Shader.TileMode.MIRROR
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mRectF != null) {
            canvas.drawArc(mRectF!!, 0F, 360F, false, mBackPaint)
        }
        if (mRectF != null) {
            // Angles start at three o'clock and grow clockwise, so 275 begins just past twelve;
            // progress 75 sweeps 75 * 360 / 100 = 270 degrees.
            canvas.drawArc(
                mRectF!!,
                275F,
                mProgress * 360F / 100,
                false,
                mProgressPaint
            )
        }

        // 中心数字 + 描述
        val cx = width / 2f
        val cy = height / 2f

        val textStr = "$mRightCount/$mTotalCount"
        // 全对了绿色数字
        val allRight = mTotalCount > 0 && mRightCount == mTotalCount
        // The total must be positive, so 0/0 is drawn in the red colour.
        val textColor = if (allRight) "#22C55E" else "#DF7562"

        // 1. 画中间的总计数字
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor.toColorInt()
            textSize = 30f * resources.displayMetrics.density
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
        }
        // The text baseline sits on the vertical centre, so the digits are drawn above it.
        canvas.drawText(textStr, cx, cy, textPaint)

        // 2. 画底部固定文字“答对题数”，不用UI模块，用canvas直接画
        val descPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = "#6B7280".toColorInt()
            textSize = 20f * resources.displayMetrics.density
            textAlign = Paint.Align.CENTER
        }
        val descY = cy + 25f * resources.displayMetrics.density
        canvas.drawText("答对题数", cx, descY, descPaint)
    }

    private fun getProgress(): Int = mProgress

    private fun setProgress(progress: Int) {
        mProgress = progress
        invalidate()
    }

    fun setProgress(rightCount: Long, totalCount: Long) {
        this.mRightCount = rightCount.toInt()
        this.mTotalCount = totalCount.toInt()
        // Integer division truncates, e.g. 2 right of 3 gives 200 / 3 = 66; a total of 0 or less
        // gives 0.
        val progress = if (totalCount > 0)
            (rightCount*100/totalCount).toInt()
        else 0
        // An animation time of 0 applies the new progress at once.
        setProgress(progress, 0)
    }


    fun setProgress(progress: Int, animTime: Long) {
        if (animTime <= 0) {
            setProgress(progress)
        } else {
            val animator = ValueAnimator
                .ofInt(mProgress, progress)
            animator.addUpdateListener { animation: ValueAnimator ->
                mProgress = animation.animatedValue as Int
                invalidate()
            }
            // 插值器，实现弹射效果
            animator.interpolator = OvershootInterpolator()
            animator.duration = animTime
            animator.start()
        }
    }

    fun setBackWidth(width: Int) {
        mBackPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    fun setBackColor(color: Int) {
        mBackPaint.color = ContextCompat.getColor(context, color)
        invalidate()
    }

    fun setProgressWidth(width: Int) {
        mProgressPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    fun setProgressColor(color: Int) {
        mProgressPaint.color = ContextCompat.getColor(context, color)
        // Clears the gradient, which would otherwise override this solid colour.
        mProgressPaint.shader = null
        invalidate()
    }

    fun setProgressColor(startColor: Int, firstColor: Int) {
        mColorArray = intArrayOf(
            ContextCompat.getColor(context, startColor),
            ContextCompat.getColor(context, firstColor)
        )
        // Uses the current measuredWidth; onMeasure rebuilds the shader from mColorArray on the
        // next measure.
        mProgressPaint.shader = LinearGradient(
            0F,
            0F,
            0F,
            measuredWidth.toFloat(),
            mColorArray!!,
            null,
            Shader.TileMode.MIRROR
        )

        invalidate()
    }

    fun setProgressColor(colorArray: IntArray?) {
        // Fewer than two colours leaves the current colours unchanged, since a LinearGradient
        // needs at least two.
        if (colorArray == null || colorArray.size < 2) {
            return
        }

        mColorArray = IntArray(colorArray.size)
        for (i in colorArray.indices) {
            mColorArray!![i] = (ContextCompat.getColor(
                context, colorArray[i]
            ))
        }
        mProgressPaint.shader = LinearGradient(
            0F,
            0F,
            0F,
            measuredWidth.toFloat(),
            mColorArray!!,
            null,
            Shader.TileMode.MIRROR
        )
        invalidate()
    }
}
