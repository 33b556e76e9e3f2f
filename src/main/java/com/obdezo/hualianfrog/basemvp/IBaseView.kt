/*
 * Lets presenters obtain a Context from the view they drive.
 */
package com.obdezo.hualianfrog.basemvp

import android.content.Context

interface IBaseView {
	fun getContext(): Context
}
