/*
 * Single-choice list of Row items whose displayed text depends on the type passed at construction,
 * so one Row class serves several pickers.
 */
package com.obdezo.hualianpartner.adapter

import android.content.Context
import android.graphics.Color
import android.view.View

import com.obdezo.hualianfrog.adapter.base.BaseRecyclerAdapter
import com.obdezo.hualianfrog.adapter.base.BaseViewHolder
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.Row

import java.util.ArrayList

class TradeListAdapter(context: Context, list: ArrayList<Row>, type: Int) :
    BaseRecyclerAdapter<Row>(context, R.layout.item_trade_list, list) {
    private var selectPosition = -1
    /**
     * Fixed for the adapter's lifetime: 1 shows mcc, 2 bafName, 3 bankName and 4 name, and any
     * other value sets no text in bind.
     */
    private var mType = 0

    init {
        mType = type
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        when (mType) {
            1 ->//行业代码
                holder.findText(R.id.tvTrade).text = (data[position]).mcc
            2 -> {
                //行内列表
                holder.findText(R.id.tvTrade).text = (data[position]).bafName
            }
            3 -> {
                //银行列表
                holder.findText(R.id.tvTrade).text = data[position].bankName
            }
            4 ->//省市列表
                holder.findText(R.id.tvTrade).text = data[position].name
        }
        // Selection is independent of type: the row at selectPosition gets the highlight colour
        // and a visible check image, and all other rows get the plain colour with the image gone.
        if (selectPosition == position) {
            holder.findText(R.id.tvTrade).setTextColor(Color.parseColor("#766CFF"))
            holder.findImage(R.id.imgGou).visibility = View.VISIBLE
        } else {
            holder.findText(R.id.tvTrade).setTextColor(Color.parseColor("#6C6991"))
            holder.findImage(R.id.imgGou).visibility = View.GONE
        }
    }

    /**
     * Rebinds all rows, so calling setSelect(2) after setSelect(0) moves the highlight from the
     * first row to the third.
     */
    fun setSelect(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }
}
