/*
 * Opens a one-column options picker listing Final.getTimeType() for the period type.
 * PeriodTypeSelectListener applies the row chosen. Function0<Unit> is the same type as () -> Unit.
 */
package com.obdezo.hualianpartner.ui.directconnect

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.Final

class PeriodTypeClickAction(val activity: DCWxSigningActivity) : Function0<Unit> {
    override fun invoke() {
        // A click that AppUtil.idDoubleClick() flags returns before the picker is built.
        if (AppUtil.idDoubleClick()) return
        val optionsPickerView: OptionsPickerView<String> = OptionsPickerBuilder(activity,PeriodTypeSelectListener(this))
                .setTitleText("期限类型")
                .build()
        // setPicker runs after build and before show, so the list is in place when the picker
        // appears.
        optionsPickerView.setPicker(Final.getTimeType())
        optionsPickerView.show()
    }
}
