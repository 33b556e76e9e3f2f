/*
 * Provides calendar bounds for date pickers, a future-date check and the mapping of trade
 * categories to their names.
 */
package com.obdezo.hualianpartner.utils

import com.obdezo.hualianpartner.entity.WxMccList
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateUtils  {

    companion object {


        /**
         * Parses yyyy-MM-dd as midnight in the default time zone and returns true only if that is
         * after now, so today returns false; input that does not parse throws ParseException.
         */
        fun theTimeeEqual(start:String):Boolean{
            val simple=SimpleDateFormat("yyyy-MM-dd")
            val date:Date=simple.parse(start)
            val timeMillis=date.time
            val nowTimeMillis=System.currentTimeMillis()
            if (timeMillis>nowTimeMillis){
                return true
            }else{
                return false
            }

        }
         fun getInitCalender(): Calendar {
            val calendar = Calendar.getInstance()
            // Only the date changes, so the time of day stays at the current time.
            calendar.set(1970, 0, 1)
            return calendar
        }
        fun getTodayCalendar(): Calendar {
            val calendar = Calendar.getInstance()
            // Sets the current date again, so the result is the current moment.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE))
            return calendar
        }

        fun getEndCalender(): Calendar {
            val calendar = Calendar.getInstance()
            // Months are zero-based, so 11 is December.
            calendar.set(2099, 11,31)
            return calendar
        }
        /**
         * Keeps input order, and an empty list gives an empty list.
         */
        fun wxTradeName( message:List<WxMccList>):List<String>{
            val wxTradeNameList:MutableList<String> = mutableListOf()
            message.forEach {
                wxTradeNameList.add(it.kind)

            }
            return wxTradeNameList
        }

    }

}
