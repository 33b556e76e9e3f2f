/*
 * Declares a model with no requests beyond those inherited from BaseModel.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel

class NlSettlementPapersModel : BaseModel()
