/*
 * Callback contract for the two buttons of a hint dialog.
 */
package com.obdezo.hualianfrog.utils

interface DialogHintListener {

  fun onLeftClick()

  fun onRightClick()

}
