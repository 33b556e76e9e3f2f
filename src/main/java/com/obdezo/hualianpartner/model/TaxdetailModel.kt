/*
 * Declares an empty model that inherits everything from BaseModel and adds nothing.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel

class TaxdetailModel : BaseModel() {
}
