/*
 * Gates entry to MainActivity behind rewarded ads. Tapping the screen opens a dialog that can't be
 * cancelled. Each ad success lowers the remaining count and reopens the dialog, and the last
 * success opens MainActivity and closes this screen.
 */
package com.albevex.jiongciyuan.ad

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.drake.statusbar.immersive
import com.albevex.jiongciyuan.MainActivity
import com.albevex.jiongciyuan.R
import com.albevex.jiongciyuan.SerialConfig
import com.albevex.jiongciyuan.base.EngineActivity
import com.albevex.jiongciyuan.databinding.ActivitySplashAdBinding

class SplashAdActivity : EngineActivity<ActivitySplashAdBinding>(R.layout.activity_splash_ad) {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SplashAdActivity::class.java))
        }
    }

    /**
     * Counts the ads still to watch, starting from SerialConfig.adNum; with 3 it goes 3, 2, 1, and
     * the third success navigates instead of decrementing.
     */
    var num=SerialConfig.adNum

    override fun initView() {
        immersive(darkMode = true)
        binding.layout.setOnClickListener {
            showUnlockDialog()
        }
    }

    // 解锁弹窗和广告加载逻辑
    fun showUnlockDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_unlock_trial, null)
        val alertDialog: AlertDialog = AlertDialog.Builder(this)
        .setView(dialogView)
            .setCancelable(false)
            .create()

        // 取消按钮
        dialogView.findViewById<Button>(R.id.btn_cancel)
            .setOnClickListener { alertDialog.dismiss() }
        dialogView.findViewById<TextView>(R.id.tv_dialog_msg).apply {
            text="本产品限时开放免费试用，观看${num}个视频即可解锁，是否解锁"
        }
        // 确认按钮
        dialogView.findViewById<Button>(R.id.btn_confirm)
            .setOnClickListener {
                // The dialog is closed before the ad request, and a success builds a fresh dialog
                // by calling showUnlockDialog again rather than reusing this one.
                alertDialog.dismiss()
                AdUtil.requestRewardAd(requireActivity(),object : AdUtil.AdListener {
                    override fun onSuccess() {
                        if (num==1){
                            gotoActivity()
                        }else{
                            num--
                            showUnlockDialog()
                        }
                    }

                    // On failure num is unchanged and no dialog is open, so tapping the layout
                    // again resumes from the same count.
                    override fun onFailure() {
                    }

                })
            }

        alertDialog.show()
    }
    fun gotoActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // finish removes this screen, so Back from MainActivity does not return to it.
        finish()
    }

    override fun initData() {
    }

}
