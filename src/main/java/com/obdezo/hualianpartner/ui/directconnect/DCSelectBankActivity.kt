/*
 * Lets the user pick a bank branch from a list loaded through the presenter, narrow it by name on
 * the device, and send the chosen branch back to the caller as an activity result. initView reads
 * the city, area and bank name from the launching intent and sets up the RecyclerView. Every
 * onResume and every pull-to-refresh sends the same query again. getSubBankSuccess caches the full
 * result in wxSubBankList. Searching and clearing then filter that cache without a new request,
 * and each shows either the list or tvNoMessage.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.obdezo.hualianfrog.adapter.base.OnClickItemListener
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.adapter.DCWxSubBankListAdapter
import com.obdezo.hualianpartner.contract.DcWxSubBankContract
import com.obdezo.hualianpartner.entity.WxSubBank
import com.obdezo.hualianpartner.presenter.DcWxSubBankPrensenter
import com.obdezo.hualianpartner.utils.AppUtil

import kotlinx.android.synthetic.main.activity_select_trade.*

/**
 * 银行支行搜索
 */
class DCSelectBankActivity: BaseMVPActivity<DcWxSubBankContract.mView>(), DcWxSubBankContract.mView {

    // Assigned only in getPresenter(), which must run before initView() because getBankMessage()
    // uses it.
    private lateinit var mPresenter: DcWxSubBankPrensenter

    private lateinit var mAdapter: DCWxSubBankListAdapter
    private val COUNT="20"

    // Last submitted search text. It is set when a search is submitted and reset to empty by the
    // clear button.
    private var searchName=""
    private var cityNm=""
    private var lbnkAddNm=""
    private var lbnkCdNm=""
    // Unfiltered result of the last successful load, replaced as a whole in getSubBankSuccess.
    // Search and clear both start from this copy, so filtering never causes a network request.
    private var wxSubBankList= arrayListOf<WxSubBank>()

    override fun getPresenter(): BasePrensenter<DcWxSubBankContract.mView> {
        mPresenter= DcWxSubBankPrensenter(this)
        return mPresenter
    }

    override fun initView() {
        // The launching activity must supply the extras "cityNm", "lbnkAddNm" and "bankName". They
        // are sent unchanged as the query on every reload.
        cityNm=intent.getStringExtra("cityNm")
        lbnkAddNm=intent.getStringExtra("lbnkAddNm")
        lbnkCdNm=intent.getStringExtra("bankName")
        smartRefreshTrade.setDisableContentWhenRefresh(true)
        mAdapter= DCWxSubBankListAdapter(this, arrayListOf())
        val manager= LinearLayoutManager(this)
        manager.orientation=LinearLayoutManager.VERTICAL
        recyclerTrade.layoutManager=manager
        recyclerTrade.adapter=mAdapter
        setLisenter()
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every return to the foreground, not only at creation. A successful
        // reload shows the full result and replaces any filtered list on screen.
        getBankMessage()
        showDialog("加载中...")
    }

    private fun getBankMessage(){
        // getSubBankSuccess only makes the empty message visible and never hides it. Hiding it
        // here stops a stale message from staying up after a non-empty reload.
        tvNoMessage.visibility=View.GONE
        mPresenter.wxSubBanks(cityNm,lbnkAddNm,lbnkCdNm)
    }

    private  fun setLisenter(){
        tvCancel.setOnClickListener {
            finish()
        }
        ivCleanSearch.setOnClickListener {
            searchName=""
            editSearch.setText("")
            // Clearing restores the cached full list. For example, with 0 cached items the empty
            // message shows and the refresh layout hides.
            if (wxSubBankList.size>0){
                tvNoMessage.visibility=View.GONE
                smartRefreshTrade.visibility=View.VISIBLE
            } else {
                tvNoMessage.visibility=View.VISIBLE
                smartRefreshTrade.visibility=View.GONE
            }
            smartRefreshTrade.finishRefresh()
            mAdapter.onRefresh(wxSubBankList)
        }

        smartRefreshTrade.setOnRefreshListener {
            getBankMessage()
            showDialog("加载中...")
        }
        mAdapter.setOnClickItemListener(object : OnClickItemListener {
            override fun onClick(view: View, position: Int) {
                // adapter.data is whatever list is displayed now, which may be filtered. So
                // position indexes that list and not wxSubBankList. The caller receives the extras
                // "bankBranchName" and "bankNo".
                mAdapter.setSelect(position)
                val intent= Intent()
                val bundle= Bundle()
                bundle.putString("bankBranchName",mAdapter.data[position].lbnk_nm)
                bundle.putString("bankNo",mAdapter.data[position].lbnk_no)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        })

        editSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Fires on the keyboard's search action or a hardware Enter key. Returning true
                // consumes the event, and any other action falls through with false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    searchName=v?.text.toString()
                    val searchWxSubBankList= arrayListOf<WxSubBank>()
                    for (wxSubBank in wxSubBankList){
                        // Matching is a case-sensitive substring test, and entries with a null or
                        // empty name are always skipped. An empty search matches every entry that
                        // has a non-empty name.
                        if (wxSubBank?.lbnk_nm!=null&&wxSubBank.lbnk_nm.isNotEmpty()&&wxSubBank.lbnk_nm.contains(searchName)){
                            searchWxSubBankList.add(wxSubBank)
                        }
                    }
                    if (searchWxSubBankList.size>0){
                        tvNoMessage.visibility=View.GONE
                        smartRefreshTrade.visibility=View.VISIBLE
                    } else {
                        tvNoMessage.visibility=View.VISIBLE
                        smartRefreshTrade.visibility=View.GONE
                    }
                    // Stops the refresh indicator in case a pull was in progress when the search
                    // was submitted.
                    smartRefreshTrade.finishRefresh()
                    mAdapter.onRefresh(searchWxSubBankList)
                    return true
                }
                return false
            }

        })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_trade
    }

    override fun isShowTip(): Boolean {
        return false
    }

    override fun getSubBankSuccess(message: ArrayList<WxSubBank>) {
        dismissDialog()
        wxSubBankList=message
        if (message.size>0){
            smartRefreshTrade.visibility=View.VISIBLE
        } else {
            tvNoMessage.visibility=View.VISIBLE
            smartRefreshTrade.visibility=View.GONE
        }
        smartRefreshTrade.finishRefresh()
        mAdapter.onRefresh(message)
    }

    // On failure the previous list and visibility stay as they were, and the error message is not
    // shown.
    override fun getSubBankFail(message: String) {
        dismissDialog()
        smartRefreshTrade.finishRefresh()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard when the screen loses focus, so it does not stay open over the
        // next screen.
        AppUtil.GoneKeyView(this)
    }
}
