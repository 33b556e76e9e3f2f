/*
 * Takes the end date chosen in CardEndDateAction's picker, stores it on the activity's wxIncomingP
 * as cardPeriodEnd, shows it on the end-date row and refreshes the next-step view.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import java.text.SimpleDateFormat
import java.util.Date

internal class CardEndDateSelectListener(private val owner: CardEndDateAction) : OnTimeSelectListener {

    override fun onTimeSelect(date: Date, v: View?) {
        val timeMillis = date.time
        // SimpleDateFormat uses the device's default time zone, so the stored text is the local
        // calendar day, with a four-digit year and two-digit month and day.
        val punchTimeNormal = SimpleDateFormat("yyyy-MM-dd").format(timeMillis)
        owner.activity.wxIncomingP.cardPeriodEnd = punchTimeNormal
        val tv = owner.activity.findViewById<IncomingView>(R.id.inDcCardTimeEnd)
        tv.setTvRight(owner.activity.wxIncomingP.cardPeriodEnd)
        // This runs after cardPeriodEnd is stored and shown, so it sees the new value.
        owner.activity.setNextViewChange()
    }
}
