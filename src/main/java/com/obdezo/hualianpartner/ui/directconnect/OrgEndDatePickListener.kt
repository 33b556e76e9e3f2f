/*
 * Handles a date chosen in the organization end picker. It formats the date, stores it as
 * wxIncomingP.orgPeriodEnd, shows it in the inDcTimeEnd row and then calls setNextViewChange.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import java.text.SimpleDateFormat
import java.util.Date

class OrgEndDatePickListener(val action: OrgEndDateClickAction) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
        // The !! throws a NullPointerException if the picker passes a null date.
        var time = date!!.time
        // Month and day are zero-padded, for example month 3 day 5 prints as 03-05, using the
        // default locale and time zone.
        var sdf = SimpleDateFormat("yyyy-MM-dd")
        var data = sdf.format(time)
        action.activity.wxIncomingP.orgPeriodEnd = data
        var tvDCTimeEnd: IncomingView = action.activity.findViewById(R.id.inDcTimeEnd)
        tvDCTimeEnd.setTvRight(action.activity.wxIncomingP.orgPeriodEnd)
        action.activity.setNextViewChange()
    }
}
