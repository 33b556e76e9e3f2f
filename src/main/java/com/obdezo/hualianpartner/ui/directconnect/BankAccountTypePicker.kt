/*
 * Lets the user pick the bank account type from a one-level picker filled from
 * Final.getDcBankType(). On selection it writes a code into the activity's wxIncomingP, shows the
 * chosen label on the inDcAcountType row and calls setNextViewChange. The class is itself a
 * no-argument function, so it can be passed wherever a () -> Unit is expected.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.Final

class BankAccountTypePicker(private val activity: DCWxSigningActivity) : () -> Unit {

    override fun invoke() {
        if (AppUtil.idDoubleClick()) {
            return
        }
        val options1Items = Final.getDcBankType()
        val pvOptions = OptionsPickerBuilder(activity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                val tx = Final.getDcBankType()[options1]
                // Only the first entry maps to "0"; any other index, for example 2, maps to "1".
                if (options1 == 0) {
                    activity.wxIncomingP.bankAccountType  = "0"
                } else {
                    activity.wxIncomingP.bankAccountType = "1"
                }
                activity.findViewById<IncomingView>(R.id.inDcAcountType).tvRight = tx
                activity.setNextViewChange()
            }
        }).setTitleText("账号类型")
                .build<String>()
        pvOptions.setPicker(options1Items) //一级选择器
        pvOptions.show()
    }

}
