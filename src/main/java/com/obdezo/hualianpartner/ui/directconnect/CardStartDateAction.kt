/*
 * Opens a date picker for the ID card's start date, ignoring a repeated tap; the chosen date goes
 * to CardStartDateSelectListener through this action's activity field.
 */
package com.obdezo.hualianpartner.ui.directconnect

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.DateUtils

internal class CardStartDateAction(val activity: DCWxSigningActivity) : () -> Unit {

    override fun invoke() {
        if (AppUtil.idDoubleClick()) {
            return
        }
        // The range runs from DateUtils.getInitCalender() up to today, so a start date in the
        // future can't be picked.
        val pvTime = TimePickerBuilder(activity, CardStartDateSelectListener(this))
                .setRangDate(DateUtils.getInitCalender(), DateUtils.getTodayCalendar())
                .setDate(DateUtils.getTodayCalendar())
                .build()
        pvTime.show()
    }
}
