/*
 * Shows a paged list of help entries inside a pull-to-refresh layout and opens a detail screen
 * when a row is tapped. Refresh, load-more and onResume each set page and isLoadMore, then call
 * getMessage, which asks HelpCenterPresenter for that page of 20 rows. The presenter answers
 * through getHelpSuccess or getHelpFail, and both read isLoadMore to decide whether to append or
 * replace rows and which indicator to stop. getMessage needs helpCenterPresenter, which only
 * getPresenter assigns, so getPresenter must run before the first load.
 */
package com.obdezo.hualianpartner.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.obdezo.hualianfrog.adapter.base.OnClickItemListener
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.adapter.HelpAdapter
import com.obdezo.hualianpartner.contract.HelpCenterContract
import com.obdezo.hualianpartner.entity.HelpEntity
import com.obdezo.hualianpartner.presenter.HelpCenterPresenter
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_help_center.*
import java.util.ArrayList

class HelpCenterActivity : BaseMVPActivity<HelpCenterContract.HelpCenterView>(), HelpCenterContract.HelpCenterView {

    private lateinit var helpCenterPresenter: HelpCenterPresenter
    /**
     * One-based page number, sent as a string: refresh and onResume set it back to 1, load-more
     * raises it, and a failed load-more lowers it again.
     */
    private var page = 1
    /**
     * Shared by both callbacks to tell which kind of request they are answering; there is only one
     * flag, so a reply is read against whichever request set it last.
     */
    private var isLoadMore = false
    /**
     * Page size sent as a string with every request.
     */
    private val COUNT = "20"
    private lateinit var mAdapter: HelpAdapter

    /**
     * Dismisses the dialog that getMessage opened, then either appends a further page or replaces
     * the whole list with the first page.
     */
    override fun getHelpSuccess(entity: HelpEntity) {
        dismissDialog()
        if (isLoadMore) {
            smartRefresh.finishLoadMore()
            mAdapter.addData(entity.rows)
        } else {
            // An empty first page hides the whole refresh layout, pull gesture included, so after
            // that only onResume can load again.
            if (entity.rows.size > 0) {
                smartRefresh.visibility = View.VISIBLE
            } else {
                smartRefresh.visibility = View.GONE
            }
            smartRefresh.finishRefresh()
            // onRefresh swaps the adapter contents for the new rows, while addData on the
            // load-more path keeps the existing rows and adds to them.
            mAdapter.onRefresh(entity.rows)
        }
    }

    override fun getHelpFail() {
        dismissDialog()
        // Whichever indicator is running must still be stopped on failure, or it keeps spinning.
        // A failed load-more steps the page back, so the next one asks for the same page again.
        if (isLoadMore) {
            page--
            smartRefresh.finishLoadMore()
        } else {
            smartRefresh.finishRefresh()
        }
    }

    override fun getPresenter(): BasePrensenter<HelpCenterContract.HelpCenterView> {
        helpCenterPresenter = HelpCenterPresenter(this)
        return helpCenterPresenter
    }

    override fun initView() {
        tvTitle.text = "帮助中心"
        ivBack.setOnClickListener {
            finish()
        }
        ivTitleRight.setImageResource(R.mipmap.app_customer_service)
        ivTitleRight.setOnClickListener {
            startActivity(Intent(this,WebActivity::class.java).putExtra("WEB_TYPE","G"))
        }

        // Blocks touches on the list while a refresh runs, so a tap cannot land on rows that are
        // about to be replaced.
        smartRefresh.setDisableContentWhenRefresh(true)
        mAdapter = HelpAdapter(this, ArrayList())
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler.layoutManager = linearLayoutManager
        recycler.adapter = mAdapter
        setLisenter()
    }

    private fun setLisenter() {
        smartRefresh.setOnRefreshListener {
            page = 1
            isLoadMore = false
            getMessage()
            showDialog("加载中...")
        }
        mAdapter.setOnClickItemListener(object : OnClickItemListener {
            override fun onClick(view: View, position: Int) {
                // position indexes the adapter's current data, and the "id" extra is what
                // HelpCenterDetailActivity reads in onResume to fetch the entry.
                startActivity(Intent(this@HelpCenterActivity, HelpCenterDetailActivity::class.java).putExtra("id", mAdapter.data[position].id))
            }
        })
        smartRefresh.setOnLoadMoreListener {
            // The page is raised before the request is sent; for example, from page 2 this asks
            // for page 3, and if that fails getHelpFail returns the counter to 2.
            page++
            isLoadMore = true
            getMessage()
            showDialog("加载中...")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_help_center

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, reloading from the first page as a refresh does.
        page = 1
        isLoadMore = false
        getMessage()
    }

    override fun isShowTip(): Boolean = false
    private fun getMessage() {
        // Every request opens this dialog, and both getHelpSuccess and getHelpFail close it.
        showDialog("")
        helpCenterPresenter.getHelp(page.toString(), COUNT)
    }


    private fun initHelp() {

        val ssb = SpannableStringBuilder()
        ssb.append("遇到问题?  可联系客服")
        val helpPhone = SpannableString("400-000-0000")
        helpPhone.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                widget.apply {
                    applyPermission()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.home_level_text)    // 设置颜色
                ds.isUnderlineText = false      // 去除下划线
            }
        }, 0, helpPhone.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append(helpPhone)
    }

    @SuppressLint("CheckResult")
    private fun applyPermission() {
        RxPermissions(this).request(Manifest.permission.CALL_PHONE).subscribe {
            if (it) {
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:" + "400-000-0000")
                startActivity(intent)
            } else {
                MaterialDialogUtils.showHint(this, "请允许拨打电话权限后重试", null, null, null, "确定")
            }
        }

    }
}
