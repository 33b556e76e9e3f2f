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
import org.robolectric.Shadows.shadowOf

class HelpCenterTest : AppTest() {
    @Test
    fun articlesComePageByPageAndOpen() {
        val home = home()
        home.click(R.id.tvHelpCenter)
        val help = follow(home, HelpCenterActivity::class.java)
        val list = help.view<RecyclerView>(R.id.recycler)
        val pull = help.view<View>(R.id.smartRefresh)
        waitUntil("the first page") { list.adapter!!.itemCount == 20 && list.childCount > 0 }
        list.scrollToPosition(19)
        shadowOf(Looper.getMainLooper()).idle()
        drag(pull, -200f)
        waitUntil("the second page") { list.adapter!!.itemCount == 25 }
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        drag(pull, 200f)
        waitUntil("the refresh") { list.adapter!!.itemCount == 20 }

        waitUntil("the rows") { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = follow(help, HelpCenterDetailActivity::class.java)
        waitUntil("the article") { detail.view<TextView>(R.id.tvTitle).text == "忘记密码怎么办" }
        assertTrue(detail.view<TextView>(R.id.tvContent).text.startsWith("在登录页点击忘记密码"))
    }

    @Test
    fun anUnknownArticleShowsTheRetryHint() {
        home()
        val detail = start(HelpCenterDetailActivity::class.java,
            Intent(app, HelpCenterDetailActivity::class.java).putExtra("id", "999"))
        waitUntil("the hint") { dialogTexts().contains("查询失败，请重试") }
        assertEquals("", detail.view<TextView>(R.id.tvContent).text.toString())
    }
}
