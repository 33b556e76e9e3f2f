/*
 * Keeps one shared, insertion-ordered list of activities that other code registers and removes,
 * and can finish some or all of them. getInstance creates the shared object on first use, and the
 * add and finish methods return that companion-held object so calls can be chained. Finishing
 * leaves entries in the list; only removeActivity takes them out.
 */
package com.obdezo.hualianpartner.utils

import android.app.Activity
import java.util.Arrays
import java.util.LinkedList

class ActivityManager {
    private val activityLinkedList = LinkedList<Activity>()

    val listActiivty: LinkedList<Activity>
        get() = activityLinkedList ?: throw NullPointerException("未添加activity")

    /**
     * Null when the list is empty; otherwise the most recently added activity that is still
     * registered.
     */
    val nowActivity: Activity?
        get() = if (activityLinkedList.isEmpty()) {
            null
        } else {
            activityLinkedList[activityLinkedList.size - 1]
        }


    fun addActivity(activity: Activity): ActivityManager? {
        if (!activityLinkedList.contains(activity)) {
            activityLinkedList.add(activity)
        }
        return instance
    }

    fun removeActivity(activity: Activity) {
        if (activityLinkedList.contains(activity)) {
            activityLinkedList.remove(activity)
        }
    }

    fun finshActivities(vararg activityClasses: Class<out Activity>): ActivityManager? {
        for (activity in activityLinkedList) {
            // Matches the exact runtime class, so an instance of a subclass of a listed class is
            // not finished.
            if (Arrays.asList(*activityClasses).contains(activity.javaClass)) {
                activity.finish()
            }
        }
        return instance
    }

    fun finshAllActivities(): ActivityManager? {
        for (activity in activityLinkedList) {
            activity.finish()
        }
        return instance
    }

    companion object {
        private var instance: ActivityManager? = null

        fun getInstance(): ActivityManager {
            if (instance == null) {
                instance = ActivityManager()
            }
            return instance ?: throw NullPointerException()
        }
    }
}
