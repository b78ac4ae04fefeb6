/*
 * inject walks the target's class chain and, for each annotated method and each of its ids, looks
 * up the view. Views already found are remembered under their ViewInjectInfo and reused.
 * setListener wraps the method in a dynamic proxy of the listener interface and installs that
 * proxy through the view's setter, found by reflection. Views that are not found are skipped
 * silently, while a view without a matching setter raises a RuntimeException.
 */
package com.autonavi.common.impl.action;

import android.view.View;

import com.autonavi.common.Action;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds the methods of a page annotated with {@link Action} to its views: for each id in value
 * (found under the view with the matching id in parent, or anywhere when that is 0) a listener of
 * the annotation's type is set on the view through its set&lt;Type&gt; method, and every call of
 * the listener's own (abstract) methods calls the method, with the listener's arguments when it
 * takes them.
 */
public class ViewInjector {

    private ViewInjector() {
    }

    public static void inject(Object target, View root) {
        Map<ViewInjectInfo, View> views = new HashMap<ViewInjectInfo, View>();
        // getDeclaredMethods returns only one class's own methods, so each superclass is scanned
        // in turn.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            // Stops at the first framework or JDK class; no class above it is scanned.
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                Action action = method.getAnnotation(Action.class);
                if (action == null) {
                    continue;
                }
                int[] ids = action.value();
                int[] parents = action.parent();
                for (int i = 0; i < ids.length; i++) {
                    ViewInjectInfo info = new ViewInjectInfo();
                    info.value = ids[i];
                    // Pairs ids with parents by position; when parent is shorter, its last entry
                    // serves every remaining id, e.g. ids {a, b, c} with parents {p, q} give p, q,
                    // q. No parents gives 0, a search from root.
                    info.parentId = parents.length == 0 ? 0 : parents[Math.min(i, parents.length - 1)];
                    View view = views.get(info);
                    if (view == null) {
                        view = findView(root, info);
                        if (view == null) {
                            // A missing view is not cached, so it is searched for again when
                            // another method names it.
                            continue;
                        }
                        views.put(info, view);
                    }
                    setListener(view, action.type(), target, method);
                }
            }
        }
    }

    private static View findView(View root, ViewInjectInfo info) {
        // With a parent id the view is searched only below that parent, and an absent parent
        // yields null.
        View parent = info.parentId == 0 ? root : root.findViewById(info.parentId);
        return parent == null ? null : parent.findViewById(info.value);
    }

    private static void setListener(View view, Class<?> type, final Object target, final Method method) {
        // Lets private page methods be invoked from the proxy.
        method.setAccessible(true);
        // The proxy implements only the listener type and is defined in the target's class loader,
        // which must be able to see that type.
        Object listener = Proxy.newProxyInstance(target.getClass().getClassLoader(), new Class<?>[]{type},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method called, Object[] args) throws Throwable {
                        // Object methods are answered here, so proxies compare by identity and
                        // equals, hashCode or toString never reach the page method.
                        if (called.getDeclaringClass() == Object.class) {
                            if ("equals".equals(called.getName())) {
                                return proxy == args[0];
                            }
                            if ("hashCode".equals(called.getName())) {
                                return System.identityHashCode(proxy);
                            }
                            return "ViewInjector listener for " + method;
                        }
                        // Default interface methods run their own body instead of the page method.
                        if (called.isDefault()) {
                            return InvocationHandler.invokeDefault(proxy, called, args);
                        }
                        Object result;
                        try {
                            // A method without parameters is called without the listener's
                            // arguments; otherwise they are passed as they are, so its parameters
                            // must match the listener method's, e.g. onClick(View).
                            result = method.getParameterTypes().length == 0
                                    ? method.invoke(target) : method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            // Rethrows what the page method threw, not the reflection wrapper.
                            throw e.getCause();
                        }
                        // A void page method yields null, which cannot become a boolean result
                        // such as onLongClick's, so false is returned instead.
                        if (result == null && called.getReturnType() == boolean.class) {
                            return false;
                        }
                        return result;
                    }
                });
        try {
            // The setter name comes from the listener's simple name, e.g. OnClickListener gives
            // setOnClickListener. getMethod finds only a public method with exactly that parameter
            // type.
            view.getClass().getMethod("set" + type.getSimpleName(), type).invoke(view, listener);
        } catch (Exception e) {
            throw new RuntimeException("cannot set " + type.getSimpleName() + " on " + view + " for " + method, e);
        }
    }
}
