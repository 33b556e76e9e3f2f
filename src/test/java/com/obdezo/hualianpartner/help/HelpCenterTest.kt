/*
 * Checks that help articles load twenty at a time, with a pull-up adding more and a pull-down
 * resetting to the first page. It also checks that a row opens its article and that the list
 * reloads from page one when the screen comes back. A separate test checks that an unknown article
 * id shows a retry hint and leaves the content empty.
 */
package com.obdezo.hualianpartner.help

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdezo.hualianpartner.AppTest
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.account.home
import com.obdezo.hualianpartner.ui.HelpCenterActivity
import com.obdezo.hualianpartner.ui.HelpCenterDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class HelpCenterTest : AppTest() {
    @Test
    fun articlesComePageByPageAndOpen() {
        val home = home()
        home.click(R.id.tvHelpCenter)
        val screen = Robolectric.buildActivity(HelpCenterActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val help = screen.get()
        val list = help.view<RecyclerView>(R.id.recycler)
        val pull = help.view<View>(R.id.smartRefresh)
        // Scrolls to the last row of a 20-row page (19) before a pull-up, or to the top before a
        // pull-down, then drags and waits for the row count.
        fun pullUntil(dy: Float, rows: Int) {
            list.scrollToPosition(if (dy < 0) 19 else 0)
            shadowOf(Looper.getMainLooper()).idle()
            drag(pull, dy)
            waitUntil("$rows rows") { list.adapter!!.itemCount == rows }
        }
        waitUntil("the first page") { list.adapter!!.itemCount == 20 && list.childCount > 0 }
        // The pulls go 20 → 25 → 20 → 25: load-more appends five rows, and the refresh goes back
        // to page one rather than keeping the later page.
        pullUntil(-200f, 25)
        pullUntil(200f, 20)
        pullUntil(-200f, 25)

        list.scrollToPosition(0)
        // Waits until row 1 is bound before tapping it.
        waitUntil("the rows") { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The list is paused and stopped, as when the detail screen covers it.
        screen.pause().stop()
        val detail = follow(help, HelpCenterDetailActivity::class.java)
        waitUntil("the article") { detail.view<TextView>(R.id.tvTitle).text == "忘记密码怎么办" }
        assertTrue(detail.view<TextView>(R.id.tvContent).text.startsWith("在登录页点击忘记密码"))
        // Coming back must reload the list from its first 20 rows, dropping the extra five.
        screen.restart().resume()
        waitUntil("the list from its first page again") { list.adapter!!.itemCount == 20 }
    }

    @Test
    fun anUnknownArticleShowsTheRetryHint() {
        home()
        val detail = start(HelpCenterDetailActivity::class.java,
            Intent(app, HelpCenterDetailActivity::class.java).putExtra("id", "999"))
        waitUntil("the hint") { dialogTexts().contains("查询失败，请重试") }
        // On failure, the content view keeps no text.
        assertEquals("", detail.view<TextView>(R.id.tvContent).text.toString())
    }
}
