package com.zalneno.expert

import android.widget.TextView
import com.zalneno.expert.activity.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LauncherTest : AppTest() {
    @Test
    fun freshInstallShowsPrivacySheetOverLauncher() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        assertEquals("同意", sheet.findViewById<TextView>(R.id.tv_click_confirm).text.toString())
        assertNull(shadowOf(launcher).nextStartedActivity)
    }
}
