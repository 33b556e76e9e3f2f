/*
 * Shows an options picker over the activity's accountTypeList. Invoking this () -> Unit object
 * calls showPicker, and the pick goes to SettlementAccountTypeOptionListener with this object as
 * owner.
 */
package com.obdezo.hualianpartner.ui

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView

internal class SettlementAccountTypePickerAction(val activity: QualificationActivity) : () -> Unit {
    override fun invoke() = showPicker()

    fun showPicker() {
        val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(activity, SettlementAccountTypeOptionListener(this))
            .setTitleText("结算账户类型").build()
        pvOptions.setPicker(activity.accountTypeList)
        pvOptions.show()
    }
}
