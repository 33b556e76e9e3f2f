/*
 * Single-choice list of SubAreaTrade2 entries that shows each name, using the same highlight
 * scheme as the other trade-list adapters.
 */
package com.obdezo.hualianpartner.adapter

import android.content.Context
import android.graphics.Color
import android.view.View

import com.obdezo.hualianfrog.adapter.base.BaseRecyclerAdapter
import com.obdezo.hualianfrog.adapter.base.BaseViewHolder
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.SubAreaTrade2

import java.util.ArrayList

class NlTradeListAdapter(context: Context, list: ArrayList<SubAreaTrade2>) :
    BaseRecyclerAdapter<SubAreaTrade2>(context, R.layout.item_trade_list, list) {
    /**
     * -1 means nothing is selected; an index past the end of the data simply never matches a row.
     */
    private var selectPosition = -1

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        holder.findText(R.id.tvTrade).text = data[position].name

        // Each bind resets both the colour and the check image, so recycled holders do not keep a
        // stale highlight.
        if (selectPosition == position) {
            holder.findText(R.id.tvTrade).setTextColor(Color.parseColor("#766CFF"))
            holder.findImage(R.id.imgGou).visibility = View.VISIBLE
        } else {
            holder.findText(R.id.tvTrade).setTextColor(Color.parseColor("#6C6991"))
            holder.findImage(R.id.imgGou).visibility = View.GONE
        }
    }


    fun setSelect(position: Int) {
        // Every row is rebound, so setting a new index moves the highlight, and passing -1 clears
        // it.
        this.selectPosition = position
        notifyDataSetChanged()
    }
}
