/*
 * Reflection-based event bus kept as a lazy singleton. register walks the target's class and its
 * project superclasses, recording one Subscriber per annotated method. Each send goes through
 * post, which checks every Subscriber's code and parameter against the call. It delivers on the
 * thread that the Subscriber's ThreadMode picks, checking again that the Subscriber is still
 * registered.
 */
package com.sd.lib.common.rxbus2;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus: register() collects an object's @Subscribe methods, send() hands an event to each
 * method whose code and parameter type match, on the thread its ThreadMode names.
 */
public class RxBus {
    private static volatile RxBus INSTANCE;

    /**
     * Copy-on-write, so register, unRegister and post iterate over snapshots, and the list may
     * change while another thread posts.
     */
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public static RxBus get() {
        if (INSTANCE == null) {
            synchronized (RxBus.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RxBus();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 注册：查找对象（含项目内父类）上所有 @Subscribe 方法
     */
    public void register(Object target) {
        for (Subscriber s : subscribers) {
            // Targets are compared by identity: @Data classes change their hashCode with their fields.
            if (s.target == target) {
                return;
            }
        }
        // Framework and library superclasses hold no @Subscribe methods, so the walk stops there.
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("java")
                && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // Methods with two or more parameters are skipped and never receive events.
                if (subscribe != null && method.getParameterTypes().length <= 1) {
                    method.setAccessible(true);
                    subscribers.add(new Subscriber(target, method, subscribe));
                }
            }
        }
    }

    /**
     * Removes every recorded method of the target. Removing during the loop is allowed because the
     * loop walks a snapshot.
     */
    public void unRegister(Object target) {
        for (Subscriber s : subscribers) {
            if (s.target == target) {
                subscribers.remove(s);
            }
        }
    }

    public void send(Object event) {
        // Code -1 reaches only subscribers that kept the default code and take one parameter.
        post(-1, event, true);
    }

    public void send(int code) {
        post(code, null, false);
    }

    public void send(int code, Object event) {
        post(code, event, true);
    }

    private void post(int code, Object event, boolean withEvent) {
        for (Subscriber s : subscribers) {
            Class<?>[] types = s.method.getParameterTypes();
            // For example, send(5, "x") reaches @Subscribe(code = 5) methods taking a String or
            // Object, but not parameterless ones. A null event matches no one-parameter method,
            // since isInstance(null) is false.
            if (s.subscribe.code() != code || (types.length == 1) != withEvent
                    || (withEvent && !types[0].isInstance(event))) {
                continue;
            }
            Runnable deliver = () -> {
                // An object unregistered before a posted delivery runs no longer receives it.
                if (subscribers.contains(s)) {
                    s.invoke(event);
                }
            };
            switch (s.subscribe.threadMode()) {
                case MAIN:
                    // MAIN delivery is queued, so it runs after send returns, even when send is
                    // called on the main thread.
                    new Handler(Looper.getMainLooper()).post(deliver);
                    break;
                case NEW_THREAD:
                    new Thread(deliver).start();
                    break;
                default:
                    // Runs on the sender's thread before send returns. An exception from the
                    // receiver propagates out of send and skips later subscribers.
                    deliver.run();
                    break;
            }
        }
    }

    private static class Subscriber {
        final Object target;
        final Method method;
        final Subscribe subscribe;

        Subscriber(Object target, Method method, Subscribe subscribe) {
            this.target = target;
            this.method = method;
            this.subscribe = subscribe;
        }

        void invoke(Object event) {
            try {
                if (method.getParameterTypes().length == 0) {
                    method.invoke(target);
                } else {
                    method.invoke(target, event);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so that the receiver's own exception is the
                // cause.
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
