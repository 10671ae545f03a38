/*
 * Builds a themed dialog whose layout is set during construction, so its views exist immediately.
 */
package com.albevex.jiongciyuan.dial

import android.app.Dialog
import android.content.Context

/** A dialog in [themeResId] that shows [layoutResId]; its views are found with findViewById. */
class CustomDialog(context: Context, themeResId: Int, layoutResId: Int) :
    Dialog(context, themeResId) {
    init {
        setContentView(layoutResId)
    }
}
