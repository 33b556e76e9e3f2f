/*
 * Declares a BaseModel subclass with no members of its own.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel

class CorporateInfor: BaseModel() {

}
