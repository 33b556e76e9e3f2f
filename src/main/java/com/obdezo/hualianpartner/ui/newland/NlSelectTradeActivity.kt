/*
 * Lets the user pick a trade category from a list loaded through NlManageInformationPresenter,
 * optionally filtered by a search key, and hands the chosen item's code and name back as the
 * activity result. Resume, pull-to-refresh, the clear button and the search action all call
 * getTradeMessage and then show a loading dialog. The presenter answers through getTradeSuccess or
 * getTradeFail, which dismiss that dialog and end the refresh animation. The search and clear
 * handlers set the shared key and isSearching, and getTradeSuccess reads isSearching when results
 * arrive.
 */
package com.obdezo.hualianpartner.ui.newland

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obdezo.hualianfrog.adapter.base.OnClickItemListener
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.adapter.NlTradeListAdapter
import com.obdezo.hualianpartner.contract.NlManageInformationContract
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.NlTradeEntity
import com.obdezo.hualianpartner.presenter.NlManageInformationPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

//新大陆选择筛选行业
class NlSelectTradeActivity : BaseMVPActivity<NlManageInformationContract.mView>(), NlManageInformationContract.mView {

    private lateinit var mAdapter: NlTradeListAdapter
    /**
     * Assigned only in getPresenter; getTradeMessage reads it, so getPresenter must have run
     * first.
     */
    private lateinit var mPresenter: NlManageInformationPresenter

    /**
     * Search text sent with every getTrade request; the clear button resets it to empty.
     */
    private var key: String = ""
    private var isSearching: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.activity_select_trade
    }

    override fun getTradeSuccess(info: List<NlTradeEntity>) {
        dismissDialog()

        // The no-results text appears only after a search; an empty result without a search leaves
        // the list visible.
        if (isSearching && info.size <= 0) {
            findViewById<TextView>(R.id.tvNoMessage).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.smartRefreshTrade).visibility = View.GONE
        } else {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshTrade).visibility = View.VISIBLE
        }

        findViewById<SmartRefreshLayout>(R.id.smartRefreshTrade).finishRefresh()

        // Only the entries two levels down, under the first item's first sub-entry, are shown. An
        // empty result leaves the adapter's previous rows in place.
        if (info.size > 0) {
            mAdapter.onRefresh(info[0].subList[0].subList)
        }

    }

    /**
     * The contract is shared with address screens, so the address callbacks do nothing here.
     */
    override fun getAddressFail(string: String) {}

    override fun getTradeFail(message: String) {
        dismissDialog()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshTrade).finishRefresh()
    }

    override fun getAddressSuccess(message: List<NewAddressEntity>) {
    }

    override fun getPresenter(): BasePrensenter<NlManageInformationContract.mView> {
        mPresenter = NlManageInformationPresenter(this)
        return mPresenter
    }

    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshTrade).setDisableContentWhenRefresh(true)
        mAdapter = NlTradeListAdapter(this, ArrayList())
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerTrade).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerTrade).adapter = mAdapter
        setLisenter()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list with the current key when the user returns
        // to this screen.
        getTradeMessage()
        showDialog("加载中...")
    }

    private fun getTradeMessage() {
        findViewById<TextView>(R.id.tvNoMessage).visibility = View.GONE
        val tradeCode = intent.getStringExtra("code")
        mPresenter.getTrade(tradeCode, key)
    }

    /**
     * 设置监听
     */
    private fun setLisenter() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.ivCleanSearch).setOnClickListener {
            // Clearing isSearching keeps a later empty, unfiltered result from showing the
            // no-results text.
            isSearching = false
            key = ""
            findViewById<EditText>(R.id.editSearch).setText("")
            getTradeMessage()
            showDialog("加载中...")
        }

        findViewById<SmartRefreshLayout>(R.id.smartRefreshTrade).setOnRefreshListener {
            getTradeMessage()
            showDialog("加载中...")
        }

        mAdapter.setOnClickItemListener(object : OnClickItemListener {
            override fun onClick(view: View, position: Int) {
                // The selected item's code and name go back under the mccId and mccName keys with
                // RESULT_OK, and the screen closes.
                mAdapter.setSelect(position)
                val tradeIntent = Intent()
                val bundle = Bundle()
                bundle.putString("mccId", mAdapter.data[position].code)
                bundle.putString("mccName", mAdapter.data[position].name)
                tradeIntent.putExtras(bundle)
                setResult(Activity.RESULT_OK, tradeIntent)
                finish()
            }

        })

        findViewById<EditText>(R.id.editSearch).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                isSearching = true
                key = v?.text.toString()
                getTradeMessage()
                showDialog("加载中...")
                return@setOnEditorActionListener true
            }
            false
        }

    }

    override fun isShowTip(): Boolean {
        return false
    }

}
