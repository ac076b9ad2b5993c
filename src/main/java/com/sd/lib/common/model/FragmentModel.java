/*
 * Binds the shared BaseModel subscription and view handling to the fragment contract.
 */
package com.sd.lib.common.model;

import com.sd.lib.common.contract.FragmentContract;
import com.sd.lib.common.mvc.BaseModel;

public class FragmentModel extends BaseModel<FragmentContract.View>
        implements FragmentContract.Model {
}
