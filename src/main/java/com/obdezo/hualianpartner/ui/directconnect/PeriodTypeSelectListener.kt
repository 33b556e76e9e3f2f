/*
 * Applies the chosen period type. Index 0 stores the long-term label as periodEnd and hides the
 * inDcBulTimeEnd row. Any other index clears periodEnd and shows that row with a placeholder, so
 * an end date must be picked again.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.utils.Final

class PeriodTypeSelectListener(val action: PeriodTypeClickAction) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        // The first option means long-term, so no end date is needed
        if (options1 == 0) {
            action.activity.wxIncomingP.periodEnd = "长期"
            var tvDCTimeEnd: IncomingView = action.activity.findViewById(R.id.inDcBulTimeEnd)
            tvDCTimeEnd.visibility = View.GONE
        } else {
            // Clearing the value drops any end date or long-term label left from an earlier
            // choice.
            action.activity.wxIncomingP.periodEnd = ""
            var tvDCTimeEnd: IncomingView = action.activity.findViewById(R.id.inDcBulTimeEnd)
            tvDCTimeEnd.visibility = View.VISIBLE
            tvDCTimeEnd.setTvRight("请选择")
        }
        var tvDCTimeType: IncomingView = action.activity.findViewById(R.id.inDcBulTimeType)
        // options1 indexes the same Final.getTimeType() list the picker was filled with, so the
        // label shown matches the row picked. For example, index 0 shows that list's first entry.
        tvDCTimeType.setTvRight(Final.getTimeType().get(options1))
        // This is called last, after both wxIncomingP and the rows hold the new choice.
        action.activity.setNextViewChange()
    }
}
