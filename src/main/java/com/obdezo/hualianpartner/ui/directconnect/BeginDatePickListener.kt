/*
 * Handles a date chosen in the begin picker. It formats the date, stores it as
 * wxIncomingP.periodBegin, shows it in the inDcBulTimeStart row and then calls setNextViewChange.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import java.text.SimpleDateFormat
import java.util.Date

class BeginDatePickListener(val action: BeginDateClickAction) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
        // The !! throws a NullPointerException if the picker passes a null date.
        var time = date!!.time
        // The pattern zero-pads month and day, so month 3 day 5 prints as 03-05. The device's
        // default locale and time zone apply.
        var sdf = SimpleDateFormat("yyyy-MM-dd")
        var data = sdf.format(time)
        action.activity.wxIncomingP.periodBegin = data
        var tvDCTimeStart: IncomingView = action.activity.findViewById(R.id.inDcBulTimeStart)
        tvDCTimeStart.setTvRight(action.activity.wxIncomingP.periodBegin)
        action.activity.setNextViewChange()
    }
}
