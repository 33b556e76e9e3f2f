/*
 * Declares a model that adds nothing to what BaseModel provides.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel

class NlOtherQualiModel : BaseModel()
