/*
 * Binds HomeTypeEntity cards. The icon, title colour and button background come from the entity as
 * resource ids, and the title text comes from its name. The colour id is resolved through the
 * adapter context, which must be non-null or binding throws.
 */
package com.obdezo.hualianpartner.adapter

import android.content.Context

import com.obdezo.hualianfrog.adapter.base.BaseRecyclerAdapter
import com.obdezo.hualianfrog.adapter.base.BaseViewHolder
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.HomeTypeEntity

import java.util.ArrayList

class HomeTypeAdapter(context: Context,
                      list: ArrayList<HomeTypeEntity>
):BaseRecyclerAdapter<HomeTypeEntity>(context, R.layout.item_home_type, list) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val entity = data[position]
        holder.findImage(R.id.imgIcon).setImageResource(entity.icon)
        holder.findText(R.id.tvNewLand).setTextColor(context!!.resources.getColor(entity.titleColor))
        holder.findText(R.id.tvNewLand).text = entity.name
        holder.findText(R.id.tvIncoming).setBackgroundResource(entity.buttonBg)

    }
}
