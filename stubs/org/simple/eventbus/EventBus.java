// Stand-in for AndroidEventBus (org.simple.eventbus), not served by the registries here: tag-based bus over reflection.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers a posted event to every registered method annotated {@link Subscriber} whose tag equals the post tag and
 * whose single parameter accepts the event. Delivery happens on the main thread.
 */
public class EventBus {

    /** Tag of a {@link Subscriber} that names none. */
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (registrations) {
            for (Registration r : registrations) {
                if (r.target == subscriber) {
                    return;
                }
            }
            List<Method> methods = new ArrayList<>();
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                String name = c.getName();
                if (name.startsWith("android.") || name.startsWith("java.")) {
                    break;
                }
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) {
                        m.setAccessible(true);
                        methods.add(m);
                    }
                }
            }
            registrations.add(new Registration(subscriber, methods));
        }
    }

    public void unregister(Object subscriber) {
        synchronized (registrations) {
            for (Registration r : registrations) {
                if (r.target == subscriber) {
                    registrations.remove(r);
                }
            }
        }
    }

    /**
     * Every receiver runs on the main thread here, whereas the library picks the thread from the
     * mode given on each Subscriber annotation, with the main thread only as its default.
     */
    public void post(final Object event, String tag) {
        if (event == null) {
            return;
        }
        final String t = tag == null ? DEFAULT_TAG : tag;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, t);
            return;
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event, t);
            }
        });
    }

    private void deliver(Object event, String tag) {
        for (Registration r : registrations) {
            for (Method m : r.methods) {
                if (!registrations.contains(r)) {
                    break; // unregistered by an earlier receiver of this event
                }
                if (tag.equals(m.getAnnotation(Subscriber.class).tag())
                        && m.getParameterTypes()[0].isInstance(event)) {
                    invoke(m, r.target, event);
                }
            }
        }
    }

    private static void invoke(Method m, Object target, Object event) {
        try {
            m.invoke(target, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static final class Registration {
        final Object target;
        final List<Method> methods;

        Registration(Object target, List<Method> methods) {
            this.target = target;
            this.methods = methods;
        }
    }
}
