/*
 * Binds the shared BaseModel subscription and view handling to the activity contract.
 */
package com.sd.lib.common.model;

import com.sd.lib.common.contract.ActivityContract;
import com.sd.lib.common.mvc.BaseModel;

public class ActivityModel extends BaseModel<ActivityContract.View>
        implements ActivityContract.Model {
}
