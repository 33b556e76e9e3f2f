/*
 * Handles a pick from the legal ID type picker: stores the chosen label and its code on the
 * activity's qliEntity, shows the label in the viewPersonType row, then calls setBottmView.
 */
package com.obdezo.hualianpartner.ui

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.utils.Final

internal class LegalIdTypeOptionListener(private val owner: LegalIdTypePickerAction) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val state = owner.activity
        // The label comes from the same list the picker shows, so options1 indexes it directly.
        state.qliEntity.legalidtypeStr = Final.getlegalIdTypeTypeMessage()[options1]
        // Codes follow list position: index 0 gets "01", index 1 gets "04" and index 2 gets "05".
        when (options1) {
            0 -> {
                state.qliEntity.legalidtype = "01"
            }
            1 -> {
                state.qliEntity.legalidtype = "04"
            }
            2 -> {
                state.qliEntity.legalidtype = "05"
            }
        }
        state.findViewById<IncomingView>(R.id.viewPersonType).setTvRight(state.qliEntity.legalidtypeStr)
        state.setBottmView()
    }

}
