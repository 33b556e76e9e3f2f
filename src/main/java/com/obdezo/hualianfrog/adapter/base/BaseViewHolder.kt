/*
 * Wraps one row view for the adapter, optionally sends taps on the whole row to an
 * OnClickItemListener, and offers typed findViewById shortcuts.
 */
package com.obdezo.hualianfrog.adapter.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder : RecyclerView.ViewHolder {
    private val viewItem: View



    constructor(itemView: View) : this(itemView, null) {

    }

    constructor(viewItem: View, onClickItemListener: OnClickItemListener?) : super(viewItem) {
        this.viewItem = viewItem
        if (onClickItemListener != null) {
            this.viewItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A tap can arrive after the row has left the adapter, when adapterPosition is
                    // NO_POSITION; such taps are dropped.
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    onClickItemListener.onClick(viewItem, adapterPosition)
                }
            })
        }
    }

    fun find(@IdRes resId: Int): View {
        return viewItem.findViewById(resId)
    }

    /**
     * The result type sets the cast, so the id must name a view of that kind or the cast fails.
     */
    fun findText(@IdRes resId: Int): TextView {
        return viewItem.findViewById(resId)
    }

    fun findImage(@IdRes resId: Int): ImageView {
        return viewItem.findViewById(resId)
    }
}
