/*
 * Callback receiving a tapped row's view and its adapter position.
 */
package com.obdezo.hualianfrog.adapter.base

import android.view.View

interface OnClickItemListener {
    fun onClick(view: View, position: Int)
}
