/*
 * Uses reflection on generic superclass declarations. The first parameterized one decides the
 * result, and null stands for every kind of failure.
 */
package com.sd.lib.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the object named by the first generic argument of the nearest parameterized superclass,
 * e.g. the model M of a BaseActivity&lt;M&gt; subclass.
 */
public class TUtil {

    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o) {
        // For class B extends A, where A extends BaseActivity<M>, B's superclass A is not
        // parameterized. The loop therefore moves up to A and creates an M.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A type variable or a parameterized argument returns null at once, and
                // superclasses further up are not tried.
                if (!(arg instanceof Class)) {
                    return null;
                }
                try {
                    // newInstance needs an accessible no-argument constructor, and any exception
                    // it throws gives null.
                    return (T) ((Class<?>) arg).newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
}
