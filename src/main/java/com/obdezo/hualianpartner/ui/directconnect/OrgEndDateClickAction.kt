/*
 * Opens a date picker for the organization end date, limited to dates from today up to
 * DateUtils.getEndCalender(). OrgEndDatePickListener handles the chosen date.
 */
package com.obdezo.hualianpartner.ui.directconnect

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.DateUtils

class OrgEndDateClickAction(val activity: DCWxSigningActivity): () ->Unit {
    override fun invoke() {
        // A click that AppUtil.idDoubleClick() flags returns before any picker is built.
        if (AppUtil.idDoubleClick()) {
            return
        }
        val pvTime = TimePickerBuilder(activity,OrgEndDatePickListener(this))
                .setRangDate(DateUtils.getTodayCalendar(), DateUtils.getEndCalender())
                .setDate(DateUtils.getTodayCalendar())
                .build()
        pvTime.show()
    }
}
