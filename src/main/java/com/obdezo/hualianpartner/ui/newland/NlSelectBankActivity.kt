/*
 * Shows a paged bank list, filtered by the bankName, provCode, cityCode and areaName extras from
 * the launching intent plus an optional search key, and returns the tapped bank to the caller.
 * Refresh, clear-search, search and onResume reset page to 1 with isLoadMore false; load-more
 * bumps page and sets isLoadMore true. Each then calls getBankMessage, which sends the filters to
 * the presenter. The presenter answers through getBankSuccess or getBankFail, which read
 * isLoadMore to decide whether rows replace the list or are appended.
 */
package com.obdezo.hualianpartner.ui.newland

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
import com.obdezo.hualianpartner.contract.SelectBankContract
import com.obdezo.hualianpartner.entity.TradeEntity
import com.obdezo.hualianpartner.presenter.SelectBankPresenter
import kotlinx.android.synthetic.main.activity_select_trade.*

/**
 * 选择银行
 */
class NlSelectBankActivity : BaseMVPActivity<SelectBankContract.mView>(), SelectBankContract.mView {
    // Built in initView with an empty list; setLisenter and every response handler use it, so
    // initView must run first.
    private lateinit var mAdapter: TradeListAdapter
    //是否为上拉加载更多
    private var isLoadMore = false

    //当前请求第几页
    private var page = 1
    //每页请求条数
    private val COUNT = "20"
    //是否是搜索的刷新
    private var isSearching = false
    //搜索内容
    private var searchName = ""
    //此次请求的银行名称
    private var bankName = ""
    //省
    private var provCode = ""
    //市
    private var cityCode = ""
    //区县
    private var areaName = ""
    private lateinit var mPresenter: SelectBankPresenter

    // mPresenter is assigned only here, and getBankMessage uses it, so this must run before the
    // first request.
    override fun getPresenter(): BasePrensenter<SelectBankContract.mView> {
        mPresenter = SelectBankPresenter(this)
        return mPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_trade
    }

    override fun isShowTip(): Boolean {
        return false
    }

    override fun initView() {
        // The !! throws if the caller leaves out any of these four extras, so all four are
        // required to open this screen.
        bankName = intent.getStringExtra("bankName")!!
        provCode = intent.getStringExtra("provCode")!!
        cityCode = intent.getStringExtra("cityCode")!!
        areaName = intent.getStringExtra("areaName")!!
        smartRefreshTrade.setDisableContentWhenRefresh(true)
        mAdapter = TradeListAdapter(this, ArrayList(),4)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        //列表
        recyclerTrade.layoutManager = layoutManager
        recyclerTrade.adapter = mAdapter
        // Called after mAdapter is assigned, because it registers the item click listener on the
        // adapter.
        setLisenter()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, reloading the current search from the first page
        // as a refresh does.
        page = 1
        isLoadMore = false
        getBankMessage()
        // The loading dialog is closed by dismissDialog in either getBankSuccess or getBankFail.
        showDialog("加载中...")
    }

    /**
     *  列表请求参数
     */
    private fun getBankMessage() {
        val mMap = HashMap<String, String>()
        mMap["pageNum"] = page.toString()
        mMap["pageSize"] = COUNT
        mMap["bankName"] = bankName
        mMap["provCode"] = provCode
        mMap["cityCode"] = cityCode
        mMap["areaName"] = areaName
        // An empty searchName sends an empty key, which is the state after clearing the search.
        mMap["key"] = searchName
        //请求之前隐藏无消息布局
        tvNoMessage.visibility = View.GONE
        mPresenter.getNlBankMessage(mMap)
    }

    private fun setLisenter() {
        //取消
        tvCancel.setOnClickListener {
            finish()
        }
        //清空
        ivCleanSearch.setOnClickListener {
            // Clearing drops the search key and reloads page 1 with only the intent filters.
            isSearching = false
            searchName = ""
            editSearch.setText("")
            page = 1
            isLoadMore = false
            getBankMessage()
            showDialog("加载中...")
        }
        smartRefreshTrade.setOnRefreshListener {
            page = 1
            isLoadMore = false
            getBankMessage()
            showDialog("加载中...")
        }
        mAdapter.setOnClickItemListener(object : OnClickItemListener {
            override fun onClick(view: View, position: Int) {
                mAdapter.setSelect(position)
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("bankName",mAdapter.data[position].name)
                // The row's code goes back under the key wcLbnkNo, next to its name under
                // bankName; the caller reads both from the result intent.
                bundle.putString("wcLbnkNo",mAdapter.data[position].code)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        //加载更多
        smartRefreshTrade.setOnLoadMoreListener {
            // With page at 1, the first load-more asks for page 2 with pageSize 20; a failure puts
            // it back to 1.
            page++
            isLoadMore = true
            getBankMessage()
            //加载更多时，也显示加载中的dialog
            showDialog("加载中...")
        }
        //搜索逻辑
        editSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                // Fires on the keyboard search action or on an Enter key event, and searches from
                // page 1 with the typed text.
                isSearching = true
                searchName = v?.text.toString()
                page = 1
                isLoadMore = false
                getBankMessage()
                showDialog("加载中...")
                // Returning true marks the editor action as handled; other actions return false
                // and are left to the default handling.
                true
            } else {
                false
            }
        }
    }

    override fun getBankSuccess(message: TradeEntity) {
        dismissDialog()
        // Appended pages leave the empty view and list visibility untouched, so an empty later
        // page keeps the current rows.
        if (isLoadMore) {
            smartRefreshTrade.finishLoadMore()
            //追加数据
            mAdapter.addData(message.rows)
        } else {
            // A refresh that returns zero rows hides the list and shows the empty view; any rows
            // show the list again.
            if (message.rows.size > 0) {
                smartRefreshTrade.visibility = View.VISIBLE
            } else {
                tvNoMessage.visibility = View.VISIBLE
                smartRefreshTrade.visibility = View.GONE
            }
            smartRefreshTrade.finishRefresh()
            // onRefresh swaps in the new rows in place of the old ones, unlike addData above.
            mAdapter.onRefresh(message.rows)
        }
    }

    // On failure the running refresh or load-more indicator is stopped and the list is kept; a
    // failed load-more steps the page back, so the next one asks for the same page again.
    override fun getBankFail(message: String) {
        dismissDialog()
        if (isLoadMore) {
            page--
            smartRefreshTrade.finishLoadMore()
        } else {
            smartRefreshTrade.finishRefresh()
        }
    }

}
