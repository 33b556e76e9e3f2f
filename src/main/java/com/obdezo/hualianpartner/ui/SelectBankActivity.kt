/*
 * Shows a paged list of banks or bank branches fetched through SelectBankPresenter, lets the user
 * search it by name, and hands the tapped entry back to the calling screen as the activity result.
 * Every trigger (resume, pull to refresh, clearing the search, searching, loading more) first sets
 * the shared page, isLoadMore and filter fields, then calls getBankMessage. The presenter answers
 * through getBankSuccess or getBankFail, and both use isLoadMore to pick which spinner to finish
 * and whether rows are appended or replaced.
 */
package com.obdezo.hualianpartner.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obdezo.hualianfrog.adapter.base.OnClickItemListener
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.adapter.TradeListAdapter
import com.obdezo.hualianpartner.contract.SelectBankContract
import com.obdezo.hualianpartner.entity.TradeEntity
import com.obdezo.hualianpartner.presenter.SelectBankPresenter
import kotlinx.android.synthetic.main.activity_select_trade.*

class SelectBankActivity :BaseMVPActivity<SelectBankContract.mView>(),SelectBankContract.mView{

    private lateinit  var mPresenter: SelectBankPresenter
    private lateinit  var mAdapter: TradeListAdapter
    // Read from the intent in initView. 2 and 3 choose which item fields go back in the result,
    // and any other value returns an empty bundle.
    private var type :Int =0

    // Set before each request so the callbacks know whether the reply is a further page or a fresh
    // first page.
    private var isLoadMore=false
    private var page=1
    private val COUNT="20"

    // Only used to decide whether an empty first page shows the no-message view.
    private var isSearching=false
    private var searchName=""
    private var area=""
    private var province=""
    private var bankCode=""




    override fun getBankSuccess(message: TradeEntity) {
        dismissDialog()
        if (isLoadMore){
            smartRefreshTrade.finishLoadMore()
            mAdapter.addData(message.rows)
        }else{
            // The list is hidden only for an empty search result. An unfiltered empty page keeps
            // the list visible. tvNoMessage is hidden again before every request in
            // getBankMessage.
            if (isSearching&& message.rows.size<=0){
                tvNoMessage.visibility= View.VISIBLE
                smartRefreshTrade.visibility=View.GONE
            }
            else{
                smartRefreshTrade.visibility= View.VISIBLE
            }
            smartRefreshTrade.finishRefresh()
            // A first page replaces the adapter's rows, while the load-more branch above appends
            // to them.
            mAdapter.onRefresh(message.rows)

        }


    }

    override fun getBankFail(message: String) {
        dismissDialog()
        if (isLoadMore){
            // The page was advanced for this request; stepping back makes the next load-more ask for it again.
            page--
            smartRefreshTrade.finishLoadMore()
        }else{
            // A failed refresh leaves the current rows in place.
            smartRefreshTrade.finishRefresh()

        }

    }

    override fun  getPresenter(): BasePrensenter<SelectBankContract.mView> {
        // Kept in mPresenter because getBankMessage calls it directly, so this must run before the
        // first onResume request.
        mPresenter = SelectBankPresenter(this)
        return mPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_trade
    }

    override fun initView() {
        type = intent.getIntExtra("type",2)
        // Only type 3 takes its starting filters from the caller. Other types keep the initial
        // values.
        if (type==3){
            searchName=intent.getStringExtra("bankName")
            area=intent.getStringExtra("area")
            bankCode=intent.getStringExtra("bankCode")
            province=intent.getStringExtra("province")
        }
        // Blocks touches on the list while a refresh runs.
        smartRefreshTrade.setDisableContentWhenRefresh(true)
        // The adapter must exist before setLisenter, which registers the item click on it.
        mAdapter = TradeListAdapter(this, ArrayList(),type)
        var linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        //设置Recyclerview属性
        linearLayoutManager.orientation = RecyclerView.VERTICAL

        recyclerTrade.layoutManager = linearLayoutManager
        recyclerTrade.adapter = mAdapter
        setLisenter()
    }

    override fun isShowTip(): Boolean {
        return  false
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume from the first page, as a refresh does, which also covers the
        // first display.
        page=1
        isLoadMore=false
        getBankMessage()
        showDialog("加载中...")
    }

    //获取列表内容
    private fun getBankMessage(){
        // Every filter is sent on each request, whether or not it has been set.
        val map = HashMap<String,String>()
        map.put("pageNum",page.toString())
        map.put("pageSize",COUNT)
        map.put("bankName",searchName)
        map.put("area",area)
        map.put("bankCode",bankCode)
        map.put("province",province)



        tvNoMessage.visibility= View.GONE
        mPresenter.getBankMessage(map)
    }

    private fun setLisenter(){
        tvCancel.setOnClickListener {
            finish()
        }

        // Clears only the name filter. The area, province and bank code from the intent still
        // apply.
        ivCleanSearch.setOnClickListener {
            isSearching=false
            searchName=""
            editSearch.setText("")
            page=1
            isLoadMore=false
            getBankMessage()
            showDialog("加载中...")
        }

        smartRefreshTrade.setOnRefreshListener {
            page=1
            isLoadMore=false
            getBankMessage()
            showDialog("加载中...")
        }
        mAdapter.setOnClickItemListener(object :OnClickItemListener{
            override fun onClick(v: View, position: Int) {
                mAdapter.setSelect(position)
                val intent= Intent()
                var bundle= Bundle()
                if (type ==2){
                    // Type 2 returns bankCode and bafName. Type 3 returns cnapsNo and bankName,
                    // all read from the row at the clicked position.
                    bundle.putString("bankCode",mAdapter.data[position].bankCode)
                    bundle.putString("bafName",mAdapter.data[position].bafName)
                }else if (type==3){
                    bundle.putString("cnapsNo",mAdapter.data[position].cnapsNo)
                    bundle.putString("bankName",mAdapter.data[position].bankName)
                }
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        })

        smartRefreshTrade.setOnLoadMoreListener {
            // Advanced before the request. With a page size of 20, the third load asks for rows
            // 41–60.
            page++
            isLoadMore=true
            getBankMessage()
            showDialog("加载中...")
        }

        editSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int ,event: KeyEvent?): Boolean {
                if (actionId== EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER )) {
                    isSearching=true
                    // The typed text becomes the name filter, and results restart from page 1.
                    searchName=v?.text.toString()
                    page=1
                    isLoadMore=false
                    getBankMessage()
                    showDialog("加载中...")

                    // Returning true marks the search or enter key as handled.
                    return true
                }
                return false
            }
        })
    }
}
