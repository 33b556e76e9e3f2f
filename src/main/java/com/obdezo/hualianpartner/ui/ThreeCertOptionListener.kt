/*
 * Applies the three-certificates-in-one choice: stores the label and a flag of "1" or "0" on
 * qliEntity, and shows or hides the organization-code and tax-detail rows. It then writes the
 * label to viewThreeCombination and calls setBottmView.
 */
package com.obdezo.hualianpartner.ui

import android.util.Log
import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.utils.Final

internal class ThreeCertOptionListener(private val owner: ThreeCertPickerAction) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val state = owner.activity
        state.qliEntity.thrcertflagStr = Final.getthrcertflagMessage()[options1]
        // Only the exact label "是" sets flag "1" and hides both rows; any other label sets "0" and
        // shows the organization-code row.
        if (state.qliEntity.thrcertflagStr == "是") {
            state.qliEntity.thrcertflag = "1"
            (state.findViewById<View>(R.id.viewOrganizationCode) as IncomingView).setVisibility(
                View.GONE
            )
            (state.findViewById<View>(R.id.viewTaxdetail) as IncomingView).setVisibility(View.GONE)
        } else {
            (state.findViewById<View>(R.id.viewOrganizationCode) as IncomingView).setVisibility(
                View.VISIBLE
            )
            state.qliEntity.thrcertflag = "0"
            Log.i("tagtest", "type=" + state.type)
            // viewTaxdetail is shown again only for company or individual merchants; for other
            // types it keeps whatever visibility it had.
            if (state.type == Final.INCOMING_TYPE_COMPANY || state.type == Final.INCOMING_TYPE_INDIVIDUAL) {
                (state.findViewById<View>(R.id.viewTaxdetail) as IncomingView).setVisibility(View.VISIBLE)
            }
        }
        (state.findViewById<View>(R.id.viewThreeCombination) as IncomingView).setTvRight(state.qliEntity.thrcertflagStr)
        state.setBottmView()
    }

}
