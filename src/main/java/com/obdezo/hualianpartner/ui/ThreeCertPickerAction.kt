/*
 * Shows an options picker over Final.getthrcertflagMessage(), the list ThreeCertOptionListener
 * indexes. Invoking the object as a () -> Unit calls showPicker, which builds a new picker each
 * time.
 */
package com.obdezo.hualianpartner.ui

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.obdezo.hualianpartner.utils.Final

internal class ThreeCertPickerAction(val activity: QualificationActivity) : () -> Unit {
    override fun invoke() = showPicker()

    fun showPicker() {
        val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(activity, ThreeCertOptionListener(this))
            .setTitleText("是否三证合一").build()
        pvOptions.setPicker(Final.getthrcertflagMessage())
        pvOptions.show()
    }
}
