/*
 * Opens a date picker for the organization begin date, limited to dates from
 * DateUtils.getInitCalender() up to today and opening on today. OrgBeginDatePickListener handles
 * the chosen date.
 */
package com.obdezo.hualianpartner.ui.directconnect

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.DateUtils

class OrgBeginDateClickAction(val activity: DCWxSigningActivity) : () ->Unit{
    override fun invoke() {
        // A click that AppUtil.idDoubleClick() flags returns before any picker is built.
        if (AppUtil.idDoubleClick()) {
            return
        }
        val pvTime = TimePickerBuilder(activity,OrgBeginDatePickListener(this))
                .setRangDate(DateUtils.getInitCalender(), DateUtils.getTodayCalendar())
                .setDate(DateUtils.getTodayCalendar())
                .build()
        pvTime.show()
    }
}
