/*
 * Declares a model that adds no members to those BaseModel defines.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel

class QualificationModel : BaseModel()
