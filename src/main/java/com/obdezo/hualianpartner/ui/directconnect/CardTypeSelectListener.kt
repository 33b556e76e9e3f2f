/*
 * Applies the chosen period type: it sets or clears cardPeriodEnd, shows or hides the end-date
 * row, writes the type label on its row and refreshes the next-step view.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.utils.Final

internal class CardTypeSelectListener(private val owner: CardTypeOpenAction) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        // Index 0 means long term: cardPeriodEnd takes that label as its value and the end-date
        // row is hidden, since no date is needed.
        if (options1 == 0) {//长期
            owner.activity.wxIncomingP.cardPeriodEnd =  "长期"
            val tv = owner.activity.findViewById<IncomingView>(R.id.inDcCardTimeEnd)
            tv.visibility = View.GONE
        } else {
            // Any other index clears cardPeriodEnd and shows the end-date row again with its
            // prompt, so a date must be picked afresh.
            owner.activity.wxIncomingP.cardPeriodEnd =  ""
            val tv = owner.activity.findViewById<IncomingView>(R.id.inDcCardTimeEnd)
            tv.visibility = View.VISIBLE
            tv.setTvRight("请选择")
        }
        val tv = owner.activity.findViewById<IncomingView>(R.id.inDcCardTimeType)
        // options1 indexes the same list the picker showed, so both calls to Final.getTimeType()
        // must return matching lists.
        tv.setTvRight(Final.getTimeType()[options1])
        owner.activity.setNextViewChange()
    }
}
