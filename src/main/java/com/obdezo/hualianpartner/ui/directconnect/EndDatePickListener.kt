/*
 * Handles a date chosen in the end picker. It formats the date, stores it as
 * wxIncomingP.periodEnd, shows it in the inDcBulTimeEnd row and then calls setNextViewChange.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import java.text.SimpleDateFormat
import java.util.Date

class EndDatePickListener(val action: EndDateClickAction) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
        // The !! throws a NullPointerException if the picker passes a null date.
        var time = date!!.time
        // Month and day are zero-padded, for example month 3 day 5 prints as 03-05, using the
        // default locale and time zone.
        var sdf = SimpleDateFormat("yyyy-MM-dd")
        var data = sdf.format(time)
        action.activity.wxIncomingP.periodEnd = data
        var tvDCTimeEnd: IncomingView = action.activity.findViewById(R.id.inDcBulTimeEnd)
        tvDCTimeEnd.setTvRight(action.activity.wxIncomingP.periodEnd)
        action.activity.setNextViewChange()
    }
}
