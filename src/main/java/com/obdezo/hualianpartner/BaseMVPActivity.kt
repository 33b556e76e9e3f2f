/*
 * Adds a presenter to BaseActivity. getPresenter is called once, after the base onCreate has
 * already run initView, so the presenter is still null during initView. onDestroy detaches the
 * presenter and clears the reference.
 */
package com.obdezo.hualianpartner

import android.os.Bundle

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.IBaseView

abstract class BaseMVPActivity<V: IBaseView> : BaseActivity(),IBaseView {

    private var mBasePresenter: BasePrensenter<V>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBasePresenter = getPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mBasePresenter !=null){
            mBasePresenter?.detachView()
            mBasePresenter = null
        }

    }

    abstract fun getPresenter():BasePrensenter<V>
}
