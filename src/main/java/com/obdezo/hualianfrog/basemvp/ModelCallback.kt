/*
 * Model result callback: onSuccess is required, other hooks default to no-ops.
 */
package com.obdezo.hualianfrog.basemvp

abstract class ModelCallback<T> {

    abstract fun <T> onSuccess(t: T)

    open fun onFailure(str: String){

    }
    open fun onFailure(t: T){

    }

    fun onError(){

    }

    fun onComplete(){

    }
}
