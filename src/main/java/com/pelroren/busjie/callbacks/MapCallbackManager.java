/*
 * Delivers callbacks to registered receivers by calling a named public method through reflection.
 * Receivers sit on a synchronized stack; each dispatch copies the stack and splits it by the
 * CallbackProperty annotation on the receiver's runtime class. Every receiver marked Always gets
 * the call. Among the other receivers, only the most recently added one gets it. dispatchResult
 * calls the receivers on the calling thread and reports whether the call was consumed;
 * dispatchInHandler posts the same calls to a Handler and discards the results.
 */
package com.pelroren.busjie.callbacks;

import android.os.Handler;

import com.pelroren.common.utils.CatchExceptionUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 通过反射把回调分发给已注册的接收器，按接收器类上的注解决定是否总是回调。
 */
public class MapCallbackManager<T> {

    /**
     * Receivers in the order they were added. add and push both append to the end, so the last
     * element is the one that receives IfNeeded callbacks.
     */
    private Stack<T> mReceivers = new Stack<T>();

    public synchronized void addReceiver(T observer) {
        mReceivers.add(observer);
    }

    /**
     * Removes only the first element equal to the argument; if the same receiver was added twice,
     * the later copy stays.
     */
    public synchronized void removeReceiver(T observer) {
        mReceivers.remove(observer);
    }

    public synchronized void pushReceiver(T observer) {
        mReceivers.push(observer);
    }

    /**
     * Removes the most recently added receiver; on an empty stack java.util.Stack throws
     * EmptyStackException.
     */
    public synchronized void popReceiver() {
        mReceivers.pop();
    }

    public synchronized boolean hasReceiver() {
        return mReceivers.size() > 0;
    }

    /**
     * Returns a snapshot array in insertion order, so later add or remove calls do not change the
     * returned array.
     */
    public synchronized Object[] getReceivers() {
        return mReceivers.toArray();
    }

    // 回调监听者可加的注解
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface CallbackProperty {
        // 默认情况下，为IfNeeded
        CallbackMode callbackMode() default CallbackMode.IfNeeded;
    }

    // 可选择的回调类型
    public enum CallbackMode {
        /**
         * Because this is the annotation's default, a class without the annotation is classified
         * the same way as one that declares IfNeeded.
         */
        IfNeeded, // 仅为最前面的回调调用
        Always // 所有回调都必须调用
    }

    /**
     * 将接收器分类
     */
    private void classifyReceiver(List<T> opReceivers, List<T> neReceivers) {
        // Callers in this class always pass two fresh empty lists and read the results from them.
        // A null argument would be replaced by a local list whose contents the caller never sees.
        opReceivers = opReceivers == null ? new ArrayList<T>() : opReceivers;
        neReceivers = neReceivers == null ? new ArrayList<T>() : neReceivers;
        // Iterates over a copy, so the two lists reflect the receivers present when the copy was
        // made. Null entries are skipped and land in neither list.
        List<T> receivers = new ArrayList<T>();
        receivers.addAll(mReceivers);
        for (T receiver: receivers) {
            if (receiver != null) {
                // The annotation is read from the receiver's runtime class, and CallbackProperty
                // is not @Inherited, so an annotation on a superclass is not seen and that
                // receiver counts as IfNeeded.
                CallbackProperty property = receiver.getClass().getAnnotation(CallbackProperty.class);
                if (property != null && property.callbackMode() == CallbackMode.Always) {
                    neReceivers.add(receiver);
                } else {
                    opReceivers.add(receiver);
                }
            }
        }
    }

    /**
     * Example: stack [A(Always), B, C] calls A and then C, and B is skipped. The method returns
     * true only if C's method returns Boolean.TRUE. It returns false when there are no receivers
     * or when C's lookup or invocation throws.
     */
    public boolean dispatchResult(final String methodName, final Class<?>[] argsType, final Object... args) {
        boolean isEaten = false;
        List<T> opReceivers = new ArrayList<T>();
        final List<T> neReceivers = new ArrayList<T>();
        classifyReceiver(opReceivers, neReceivers);

        if (opReceivers.size() > 0 || neReceivers.size() > 0) {
            try {
                Method method = null;
                // Each Always receiver is invoked in its own try block, so one receiver missing
                // the method or throwing does not stop the rest or the IfNeeded call.
                for (T receiver: neReceivers) {
                    try {
                        method = receiver.getClass().getMethod(methodName, argsType);
                        method.invoke(receiver, args);
                    } catch (Exception e) {
                        CatchExceptionUtil.normalPrintStackTrace(e);
                    }
                }
                // Only the last IfNeeded receiver is invoked, so a receiver pushed later shadows
                // earlier ones until it is popped or removed.
                if (opReceivers.size() > 0) {
                    T lastReceiver = opReceivers.get(opReceivers.size() - 1);
                    if (lastReceiver != null) {
                        method = lastReceiver.getClass().getMethod(methodName, argsType);
                        Object ret = method.invoke(lastReceiver, args);
                        // Any return value other than Boolean true, including void methods
                        // returning null, leaves isEaten false.
                        if (ret != null && ret instanceof Boolean && (Boolean)ret) {
                            isEaten = true;
                        }
                    }
                }
            } catch (Exception e) {
                CatchExceptionUtil.normalPrintStackTrace(e);
            }
        }

        return isEaten;
    }

    /**
     * Receivers are classified now, on the calling thread, not when the posted work runs, so
     * receivers added or removed in between do not affect this dispatch. A null handler makes the
     * call a no-op.
     */
    public void dispatchInHandler(Handler handler, final String methodName, final Class<?>[] argsType, final Object... args) {
        if (handler == null) {
            return;
        }

        List<T> opReceivers = new ArrayList<T>();
        final List<T> neReceivers = new ArrayList<T>();
        classifyReceiver(opReceivers, neReceivers);

        if (opReceivers.size() != 0 || neReceivers.size() != 0) {
            try {
                // The Always receivers are posted as one Runnable ahead of the top receiver's
                // Runnable. On the same Handler they run first, in insertion order.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (T receiver: neReceivers) {
                            try {
                                Method method = receiver.getClass().getMethod(methodName, argsType);
                                method.invoke(receiver, args);
                            } catch (Exception e) {
                                CatchExceptionUtil.normalPrintStackTrace(e);
                            }
                        }
                    }
                });
                // The top receiver's return value is ignored here, so nothing can consume the
                // callback as in dispatchResult.
                if (opReceivers.size() > 0) {
                    final T lastReceiver = opReceivers.get(opReceivers.size() - 1);
                    if (lastReceiver != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Method method = lastReceiver.getClass().getMethod(methodName, argsType);
                                    method.invoke(lastReceiver, args);
                                } catch (Exception e) {
                                    CatchExceptionUtil.normalPrintStackTrace(e);
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                CatchExceptionUtil.normalPrintStackTrace(e);
            }
        }
    }
}
