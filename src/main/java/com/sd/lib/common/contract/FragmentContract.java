/*
 * Marker MVC model and view interfaces for fragment screens.
 */
package com.sd.lib.common.contract;

import com.sd.lib.common.mvc.IModel;
import com.sd.lib.common.mvc.IView;

public interface FragmentContract {

    interface Model extends IModel {

    }

    interface View extends IView {

    }
}
