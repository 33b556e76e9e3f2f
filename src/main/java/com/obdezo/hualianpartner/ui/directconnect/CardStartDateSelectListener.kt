/*
 * Takes the start date chosen in CardStartDateAction's picker, stores it as cardPeriodBegin on
 * wxIncomingP, shows it on the start-date row and refreshes the next-step view.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import java.text.SimpleDateFormat
import java.util.Date

internal class CardStartDateSelectListener(private val owner: CardStartDateAction) : OnTimeSelectListener {

    override fun onTimeSelect(date: Date, v: View?) {
        val timeMillis = date.time
        // Formatted in the device's default time zone, in the same layout as cardPeriodEnd.
        val punchTimeNormal = SimpleDateFormat("yyyy-MM-dd").format(timeMillis)
        owner.activity.wxIncomingP.cardPeriodBegin = punchTimeNormal
        val tv = owner.activity.findViewById<IncomingView>(R.id.inDcCardTimeStart)
        tv.setTvRight(owner.activity.wxIncomingP.cardPeriodBegin)
        // Called only after cardPeriodBegin is updated, so it sees the new value.
        owner.activity.setNextViewChange()
    }
}
