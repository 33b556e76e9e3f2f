/*
 * Opens a single-column option picker for the ID card's period type and passes the chosen index to
 * CardTypeSelectListener.
 */
package com.obdezo.hualianpartner.ui.directconnect

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.Final

internal class CardTypeOpenAction(val activity: DCWxSigningActivity) : () -> Unit {
    override fun invoke() {
        if (AppUtil.idDoubleClick()) {
            return
        }
        val pvTime = OptionsPickerBuilder(activity, CardTypeSelectListener(this))
                .setTitleText("期限类型").build<String>()
        // The options come from Final.getTimeType(), and the listener reads the same list by
        // index.
        pvTime.setPicker(Final.getTimeType())
        pvTime.show()
    }
}
