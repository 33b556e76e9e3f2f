/*
 * Supplies a generic RecyclerView adapter over a mutable list. Each row is inflated from one fixed
 * layout, or, when no layout is given, from the view type read as a layout id. Every change goes
 * through the held list and then calls notifyDataSetChanged, which redraws the whole list. The
 * click listener is passed to each BaseViewHolder when that holder is created.
 */
package com.obdezo.hualianfrog.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

open class BaseRecyclerAdapter<T>: RecyclerView.Adapter<BaseViewHolder> {

    private var list = arrayListOf<T>()
    private var layoutId = -1

    var context: Context? = null
        private set

    private var onClickItemListener: OnClickItemListener? = null


    constructor(context: Context, layoutId: Int, list: ArrayList<T>) {
        this.context = context
        this.layoutId = layoutId
        // The list is kept by reference, so later adds and removes also change the caller's list.
        this.list = list
    }

    constructor(context: Context, list: ArrayList<T>) {
        this.context = context
        this.list = list
    }

    var data: ArrayList<T>
        get() = list
        set(list) {
            this.list = list
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int): Int {
        return -1
    }

    /**
     * Binds nothing here, so a row shows its inflated layout unchanged unless a subclass overrides
     * this.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View
        // layoutId stays -1 when the two-argument constructor was used; viewType is then inflated
        // as a layout resource, so getItemViewType must return one.
        view = if (layoutId == -1) {
            LayoutInflater.from(context).inflate(viewType, parent, false)

        } else {
            LayoutInflater.from(context).inflate(layoutId, parent, false)
        }

        // The listener is captured at creation, so set it before rows are first laid out.
        return BaseViewHolder(view, onClickItemListener)

    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun onRefresh(t: ArrayList<T>) {
        list = t
        notifyDataSetChanged()
    }


    fun addData(t: T) {
        data.add(t)
        notifyDataSetChanged()
    }

    fun addData(t: List<T>) {
        data.addAll(t)
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        // Out-of-range positions are ignored; with 3 items, remove(3) does nothing.
        if (position < 0 || position >= list.size) return
        data.removeAt(position)
        notifyDataSetChanged()
    }

    fun clean() {
        data.clear()
        notifyDataSetChanged()
    }

    fun setOnClickItemListener(onClickItemListener: OnClickItemListener) {
        this.onClickItemListener = onClickItemListener
    }
}
