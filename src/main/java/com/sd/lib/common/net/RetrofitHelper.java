/*
 * Declares a public class that has no fields or methods.
 */
package com.sd.lib.common.net;

public class RetrofitHelper {
}
