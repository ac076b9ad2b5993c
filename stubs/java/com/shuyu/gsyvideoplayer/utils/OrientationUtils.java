// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.OrientationUtils (library not served): the app only
// declares a field of this type and never creates one, so the type alone is given.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
}
