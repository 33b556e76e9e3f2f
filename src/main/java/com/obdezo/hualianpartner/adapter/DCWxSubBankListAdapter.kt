/*
 * Shows WxSubBank entries by lbnk_nm in a single-choice list, highlighting one row with a colour
 * and a check image.
 */
package com.obdezo.hualianpartner.adapter

import android.content.Context
import android.graphics.Color
import android.view.View

import com.obdezo.hualianfrog.adapter.base.BaseRecyclerAdapter
import com.obdezo.hualianfrog.adapter.base.BaseViewHolder
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.WxSubBank

import java.util.ArrayList

class DCWxSubBankListAdapter(
    context: Context,  list: ArrayList<WxSubBank>) :
    BaseRecyclerAdapter<WxSubBank>(context, R.layout.item_trade_list, list) {

    /**
     * -1 means no row is selected, so every row binds in the unselected style until setSelect is
     * called.
     */
    private var selectPosition = -1

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        holder.findText(R.id.tvTrade).text = data[position].lbnk_nm
        // Both branches set the colour and the visibility, because recycled holders keep whatever
        // the previous row left.
        if (selectPosition == position) {
            holder.findText(R.id.tvTrade).setTextColor(Color.parseColor("#766CFF"))
            holder.findImage(R.id.imgGou).visibility = View.VISIBLE
        } else {
            holder.findText(R.id.tvTrade).setTextColor(Color.parseColor("#6C6991"))
            holder.findImage(R.id.imgGou).visibility = View.GONE
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, which also clears the highlight on the previously
     * selected one.
     */
    fun setSelect(position: Int) { this.selectPosition = position
        notifyDataSetChanged() }
}
