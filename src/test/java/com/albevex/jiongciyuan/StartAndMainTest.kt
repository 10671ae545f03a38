package com.albevex.jiongciyuan

import android.app.AlertDialog
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.albevex.jiongciyuan.ad.AdUtil
import com.albevex.jiongciyuan.ad.SplashAdActivity
import com.albevex.jiongciyuan.answer.AnswerFragment
import com.albevex.jiongciyuan.class_.ClassFragment
import com.albevex.jiongciyuan.homepage.HomePageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class StartAndMainTest {
    @After
    fun tearDown() {
        AdUtil.rewardForTest = false
    }

    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun message() = dialog().findViewById<TextView>(R.id.tv_dialog_msg).text.toString()

    @Test
    fun threeRewardedAdsUnlockTheMainScreen() {
        AdUtil.rewardForTest = true
        val splash = Robolectric.buildActivity(SplashAdActivity::class.java).setup().get()
        splash.binding.layout.performClick()
        for (left in 3 downTo 1) {
            assertTrue(message().contains("观看${left}个视频即可解锁"))
            assertNull(splash.nextStarted())
            dialog().findViewById<Button>(R.id.btn_confirm).performClick()
            idleUntil { !dialog().isShowing || !message().contains("观看${left}个") }
        }
        assertEquals(MainActivity::class.java.name, splash.nextStarted()!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withoutRewardNothingOpensAndTheCountStays() {
        val splash = Robolectric.buildActivity(SplashAdActivity::class.java).setup().get()
        splash.binding.layout.performClick()
        dialog().findViewById<Button>(R.id.btn_confirm).performClick()
        idleUntil { true }
        assertFalse(dialog().isShowing)
        assertNull(splash.nextStarted())
        assertFalse(splash.isFinishing)

        splash.binding.layout.performClick()
        assertTrue(message().contains("观看3个视频"))
        dialog().findViewById<Button>(R.id.btn_cancel).performClick()
        assertFalse(dialog().isShowing)
    }

    @Test
    fun mainScreenShowsTheTabThatIsAskedFor() {
        SerialConfig.serverUrl = "http://127.0.0.1:9"
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        fun visible() = main.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(visible() is HomePageFragment)

        main.binding.bottomNav.selectedItemId = R.id.tab_class
        assertTrue(visible() is ClassFragment)

        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("tab_index", 2))
        assertTrue(visible() is AnswerFragment)
        assertEquals(R.id.tab_answer, main.binding.bottomNav.selectedItemId)
    }
}
