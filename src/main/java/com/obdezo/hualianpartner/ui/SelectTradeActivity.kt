/*
 * Shows a paged, searchable list of trade entries and hands the tapped entry's mccId and mccName
 * back to the caller as a RESULT_OK result. Each trigger (resume, pull-to-refresh, load-more,
 * search, clear) first sets the shared fields page, isLoadMore, isSearching and searchName, then
 * calls getTradeMessage. The presenter answers through getTradeSuccess or getTradeFail, which read
 * isLoadMore to decide whether the reply belongs to an append or a full reload.
 */
package com.obdezo.hualianpartner.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.obdezo.hualianfrog.adapter.base.OnClickItemListener
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.adapter.TradeListAdapter
import com.obdezo.hualianpartner.contract.SelectTradeContract
import com.obdezo.hualianpartner.entity.TradeEntity
import com.obdezo.hualianpartner.presenter.SelectTradePresenter
import kotlinx.android.synthetic.main.activity_select_trade.*

/**
 * 选择行业
 */
class SelectTradeActivity : BaseMVPActivity<SelectTradeContract.mView>(), SelectTradeContract.mView{

    // Assigned only inside getPresenter, so any request sent before that call throws because the
    // lateinit field is still unset.
    private lateinit var mPresenter : SelectTradePresenter
    private var page = 1
    private var isLoadMore = false //用于判断是否是 上啦状态
    private val COUNT = "20"//每页显示多少条数据
    private lateinit var mAdapter: TradeListAdapter
    private var isSearching = false //当前是否正在搜索
    private var searchName = ""

    // Load-more replies are appended to the list, while every other reply replaces it and ends the
    // refresh animation.
    override fun getTradeSuccess(message: TradeEntity) {
        dismissDialog()
        if (isLoadMore){
            smartRefreshTrade.finishLoadMore()
            mAdapter.addData(message.rows)
        }else{
            // The empty-state text appears only for a search with zero rows. For example, a search
            // for a name that matches nothing hides the list and shows tvNoMessage, but an
            // unfiltered empty reply keeps the empty list visible.
            if (isSearching && message.rows.size <= 0){
                tvNoMessage.visibility = View.VISIBLE
                smartRefreshTrade.visibility = View.GONE
            }else{
                smartRefreshTrade.visibility = View.VISIBLE
            }
            smartRefreshTrade.finishRefresh()
            mAdapter.onRefresh(message.rows)
        }
    }

    override fun getTradeFail(message: String) {
        dismissDialog()
        if (isLoadMore){
            // The page was advanced for this request; stepping back makes the next load-more ask for it again.
            page--
            smartRefreshTrade.finishLoadMore()
        }else{
            smartRefreshTrade.finishRefresh()
        }

    }

    override fun getPresenter(): BasePrensenter<SelectTradeContract.mView> {
        mPresenter = SelectTradePresenter(this)
        return mPresenter
    }

    override fun isShowTip(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_trade
    }

    override fun initView() {
        smartRefreshTrade.setDisableContentWhenRefresh(true)
        mAdapter = TradeListAdapter(this, ArrayList(), 1)
        val manager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerTrade.layoutManager = manager
        recyclerTrade.adapter = mAdapter

        setLisenter()
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground reloads from the first page, as a refresh does.
        page = 1
        isLoadMore = false
        getTradeMessage()
        showDialog("加载中...")
    }

    // Sends the query built from whatever the shared fields hold at call time, so callers must set
    // page and isLoadMore before calling. It also hides the empty-state text, which a later search
    // reply may show again.
    private fun getTradeMessage(){
        val map = hashMapOf<String,String>().apply {
            put("pageNum", page.toString())
            put("pageSize", COUNT)
            put("name", searchName)
        }
        tvNoMessage.visibility = View.GONE
        mPresenter.getTradeMessage(map)
    }

    private fun setLisenter(){
        tvCancel.setOnClickListener { finish() }
        // Clearing the search drops the filter and reloads from page 1 without it.
        ivCleanSearch.setOnClickListener {
            isSearching = false
            searchName = ""
            editSearch.setText("")
            page = 1
            isLoadMore = false
            getTradeMessage()
            showDialog("加载中...")
        }

        smartRefreshTrade.setOnRefreshListener{
            page = 1
            isLoadMore = false
            getTradeMessage()
            showDialog("加载中...")
        }

        mAdapter.setOnClickItemListener(object : OnClickItemListener{
            override fun onClick(view: View, position: Int) {
                // The position indexes mAdapter.data, so the returned values come from the same
                // rows the list is showing.
                mAdapter.setSelect(position)
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("mccId", mAdapter.data[position].mccId)
                bundle.putString("mccName", mAdapter.data[position].mcc)

                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)

                finish()
            }
        })

        // The page is advanced before the request is sent, so after loading page 1 the next pull
        // asks for page 2.
        smartRefreshTrade.setOnLoadMoreListener{
            page++
            isLoadMore = true
            getTradeMessage()
            showDialog("加载中...")
        }

        // A search can come either as the keyboard's search action or as an Enter key event. The
        // event is null for plain IME actions, which is why it is null-checked. Returning true
        // consumes the action, and false leaves other keys to default handling.
        editSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)){
                isSearching = true
                searchName = v?.text.toString()
                page = 1
                isLoadMore = false
                getTradeMessage()
                showDialog("加载中...")
                true
            }else{
                false
            }
        }
    }
}
