/*
 * Runtime-retained method annotation that RxBus.register reads by reflection, pairing each marked
 * method with its code and thread mode.
 */
package com.sd.lib.common.rxbus2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a registered object as an RxBus receiver. Without a code it receives
 * send(Object) events of its parameter type; with a code it receives send(code) (no parameter)
 * or send(code, Object) (one parameter of the event's type).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    //事件码，-1 表示不按事件码接收
    int code() default -1;

    /**
     * CURRENT_THREAD delivers on the sender's thread, inside the send call.
     */
    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;
}
