/*
 * Applies a chosen settlement account type: clears and saves it on the activity, sets row
 * visibility by merchant type and by whether it equals entry 0 of accountTypeList, then shows it
 * in the settlement-type row and calls setBottmView. The picker shows that same list, so options1
 * indexes it.
 */
package com.obdezo.hualianpartner.ui

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.utils.Final

internal class SettlementAccountTypeOptionListener(private val owner: SettlementAccountTypePickerAction) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val state = owner.activity
        // Both calls get the label at options1, not the index, and clearing happens before saving.
        state.clearSettlementCacheInfo(state.accountTypeList.get(options1))
        state.saveAccountType(state.accountTypeList.get(options1))

        // Other merchant types change no visibility; only the label and setBottmView below apply.
        if (state.type == Final.INCOMING_TYPE_INDIVIDUAL) {
            // Labels are compared, so for individual merchants entry 0 shows
            // viewCorporateSettlementType and hides the private row and both certificate rows,
            // while any other entry swaps the first two.
            if (state.accountTypeList.get(0) != state.accountTypeList.get(options1)) {
                (state.findViewById<View>(R.id.viewCorporateSettlementType) as IncomingView).setVisibility(
                    View.GONE
                )
                (state.findViewById<View>(R.id.viePrivateSettlementType) as IncomingView).setVisibility(
                    View.VISIBLE
                )
                // Only the literal "对私非法人" label shows the certificate rows and presets code "01"
                // with "身份证", the same pair SettlementCertificateTypeOptionListener sets for that
                // label.
                if ("对私非法人" == state.accountTypeList.get(
                        options1
                    )
                ) {
                    (state.findViewById<View>(R.id.viewSettlementCertificatesType) as IncomingView).setVisibility(
                        View.VISIBLE
                    )
                    (state.findViewById<View>(R.id.viewSettlementCertificatesMessage) as IncomingView).setVisibility(
                        View.VISIBLE
                    )
                    (state.findViewById<View>(R.id.viewSettlementCertificatesType) as IncomingView).setTvRight(
                        "身份证"
                    )
                    state.qliEntity.stteIdType = "01"
                    state.qliEntity.stteIdTypeStr = "身份证"
                } else {
                    (state.findViewById<View>(R.id.viewSettlementCertificatesType) as IncomingView).setVisibility(
                        View.GONE
                    )
                    (state.findViewById<View>(R.id.viewSettlementCertificatesMessage) as IncomingView).setVisibility(
                        View.GONE
                    )
                    // Other private labels hide the certificate rows and blank both stte fields,
                    // so no earlier certificate choice remains.
                    state.qliEntity.stteIdType = ""
                    state.qliEntity.stteIdTypeStr = ""
                }
            } else {
                (state.findViewById<View>(R.id.viewCorporateSettlementType) as IncomingView).setVisibility(
                    View.VISIBLE
                )
                (state.findViewById<View>(R.id.viePrivateSettlementType) as IncomingView).setVisibility(
                    View.GONE
                )
                (state.findViewById<View>(R.id.viewSettlementCertificatesType) as IncomingView).setVisibility(
                    View.GONE
                )
                (state.findViewById<View>(R.id.viewSettlementCertificatesMessage) as IncomingView).setVisibility(
                    View.GONE
                )
            }
        } else if (state.type == Final.INCOMING_TYPE_COMPANY) {
            // For company merchants only the private row toggles, hidden for entry 0 and shown
            // otherwise; certificate rows and stte fields are untouched.
            if (state.accountTypeList.get(0) != state.accountTypeList.get(options1)) {
                (state.findViewById<View>(R.id.viePrivateSettlementType) as IncomingView).setVisibility(
                    View.VISIBLE
                )
            } else {
                (state.findViewById<View>(R.id.viePrivateSettlementType) as IncomingView).setVisibility(
                    View.GONE
                )
            }
        }
        (state.findViewById<View>(R.id.viewSettlementType) as IncomingView).setTvRight(state.accountTypeList.get(options1))
        state.setBottmView()
    }

}
