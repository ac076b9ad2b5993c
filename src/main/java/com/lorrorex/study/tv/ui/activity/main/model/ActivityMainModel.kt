/*
 * Declares a model typed to ActivityContract.View that adds nothing to BaseModel.
 */
package com.lorrorex.study.tv.ui.activity.main.model

import com.sd.lib.common.contract.ActivityContract
import com.sd.lib.common.mvc.BaseModel

class ActivityMainModel : BaseModel<ActivityContract.View>(), ActivityContract.Model
