/*
 * Adapter that shows each Rows item's title in the tvTrade text of item_help_list; it has no
 * selection state and binds nothing else.
 */
package com.obdezo.hualianpartner.adapter

import android.content.Context

import com.obdezo.hualianfrog.adapter.base.BaseRecyclerAdapter
import com.obdezo.hualianfrog.adapter.base.BaseViewHolder
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.Rows

import java.util.ArrayList

class HelpAdapter(
    context: Context, list: ArrayList<Rows>
) : BaseRecyclerAdapter<Rows>(context, R.layout.item_help_list, list) {

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        holder.findText(R.id.tvTrade).text = data[position].title
    }
}
