/*
 * Declares a model that only inherits what BaseModel supplies.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel

class OtherQualificationsModel : BaseModel()
