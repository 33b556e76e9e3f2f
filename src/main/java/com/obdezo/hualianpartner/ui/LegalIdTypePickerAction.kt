/*
 * Builds and shows an options picker over Final.getlegalIdTypeTypeMessage(). Invoking the object
 * as a () -> Unit does the same as showPicker, and each pick goes to LegalIdTypeOptionListener.
 */
package com.obdezo.hualianpartner.ui

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.obdezo.hualianpartner.utils.Final

internal class LegalIdTypePickerAction(val activity: QualificationActivity) : () -> Unit {
    override fun invoke() = showPicker()

    fun showPicker() {
        val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(activity, LegalIdTypeOptionListener(this))
            .setTitleText("法人证件类型").build()
        pvOptions.setPicker(Final.getlegalIdTypeTypeMessage())
        pvOptions.show()
    }
}
