/*
 * Builds and shows the settlement certificate type picker over
 * Final.getSettlementCertificatesType(), the same list SettlementCertificateTypeOptionListener
 * indexes with options1. Invoking the object calls showPicker.
 */
package com.obdezo.hualianpartner.ui

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.obdezo.hualianpartner.utils.Final

internal class SettlementCertificateTypePickerAction(val activity: QualificationActivity) :
    () -> Unit {
    override fun invoke() = showPicker()

    fun showPicker() {
        val pvOptions: OptionsPickerView<String> =
            OptionsPickerBuilder(activity, SettlementCertificateTypeOptionListener(this))
                .setTitleText("结算人证件类型").build()
        pvOptions.setPicker(Final.getSettlementCertificatesType())
        pvOptions.show()
    }
}
