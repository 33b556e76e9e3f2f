/*
 * Applies a chosen settlement certificate type: shows its label in the certificate-type row,
 * stores the matching code and label on qliEntity, then calls setBottmView.
 */
package com.obdezo.hualianpartner.ui

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.utils.Final

internal class SettlementCertificateTypeOptionListener(private val owner: SettlementCertificateTypePickerAction) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val state = owner.activity
        (state.findViewById<View>(R.id.viewSettlementCertificatesType) as IncomingView).setTvRight(
            Final.getSettlementCertificatesType().get(options1)
        )
        // Matching is by label text, so a list entry other than these three strings sets no code
        // and keeps the previous stteIdType, although the row still shows the new label.
        when (Final.getSettlementCertificatesType().get(options1)) {
            "身份证" -> {
                state.qliEntity.stteIdType = "01"
                state.qliEntity.stteIdTypeStr = "身份证"
            }
            "台湾通行证" -> {
                state.qliEntity.stteIdType = "05"
                state.qliEntity.stteIdTypeStr = "台湾通行证"
            }
            "港澳通行证" -> {
                state.qliEntity.stteIdType = "04"
                state.qliEntity.stteIdTypeStr = "港澳通行证"
            }
        }
        state.setBottmView()
    }
}
