/*
 * Holds the name of the app's external file directory.
 */
package com.sd.lib.common.appconfig;

public interface AppConfigConstant {
    String EXTERNAL_FILE_DIR = "cent_manager";
}
