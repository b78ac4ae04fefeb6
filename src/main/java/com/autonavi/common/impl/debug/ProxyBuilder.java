/*
 * Builds a dynamic proxy for an interface and routes each call on it. Getter and setter names map
 * to properties, which subclasses read and write through get and set. Other methods go to the
 * overridable invoke hook. Property descriptors come from ProxyUtil's per-class cache. When the
 * result is null for a primitive or enum return type, a zero-like default is returned instead.
 */
package com.autonavi.common.impl.debug;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.evdeno.el.impl.ReflectUtil;

public abstract class ProxyBuilder implements InvocationHandler {
	private static final Object[] EMPTY_OBJECTS = new Object[0];
	protected Class<?> type;
	HashMap<String, Property> propertyMap;
	protected Object proxy;

	public Object getProxy() {
		return proxy;
	}

	public ProxyBuilder(Class<?> type) {
		this.type = type;
		propertyMap = ProxyUtil.getPropertyMap(type);
		proxy = Proxy.newProxyInstance(type.getClassLoader(),
				new Class[] { type }, this);
	}

	public final Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// Proxy passes null for methods without arguments, and the empty array keeps the
		// args.length check below working.
		if (args == null) {
			args = EMPTY_OBJECTS;
		}
		String name = method.getName();
		String propertyName = ProxyUtil.toProperty(name);
		Object rtv;
		Class<?> returnType = method.getReturnType();
		if (propertyName != null) {
			// A setter returns the proxy itself when the declared return type accepts it, which
			// allows chains like setA(1).setB(2). Otherwise it returns null.
			if (name.startsWith("set")) {
				set(propertyMap.get(propertyName), args[0]);
				rtv = returnType.isAssignableFrom(proxy.getClass()) ? proxy
						: null;
			} else {
				rtv = get(propertyMap.get(propertyName));
			}
		} else {
			rtv = invoke(method, args);
		}
		// Returning null for a primitive would fail on unboxing. So an int gets 0, a boolean false
		// and a char '\0', and an enum gets whatever ReflectUtil.getEnum gives for 0.
		if (rtv == null) {
			if (returnType.isPrimitive()) {
				if (returnType == boolean.class) {
					rtv = false;
				} else if (returnType == char.class) {
					rtv = '\0';
				} else if (Number.class.isAssignableFrom(ReflectUtil.toWrapper(returnType))) {
					rtv = ReflectUtil.toValue(0, returnType);
				}
			} else if (Enum.class.isAssignableFrom(returnType)) {
				rtv = ReflectUtil.getEnum(0, returnType);
			} else if (name.equals("toString") && returnType == String.class && args.length == 0) {
				return toString();
			}
		}
		return rtv;
	}

	/**
	 * The default hook returns null, which then goes through the default-value step in invoke.
	 */
	protected Object invoke(Method method, Object[] args) {
		return null;
	}

	protected abstract Object get(Property property);

	protected abstract void set(Property property, Object value);

	public String toString() {
		return "Proxy:" + type.getName();
	}

	protected static class Property {
		public Method getter;
		public Method setter;
		public final String name;
		public final String _name;

		public Property(String name) {
			this.name = name;
			// Turns camelCase into snake form: userName becomes user_name.
			StringBuilder buf = new StringBuilder(name.length() + 2);
			for (char c : name.toCharArray()) {
				if (Character.isUpperCase(c)) {
					buf.append('_').append(Character.toLowerCase(c));
				} else {
					buf.append(c);
				}
			}
			this._name = buf.toString();
		}

		public <A extends Annotation> A getAnnotation(Class<A> type) {
			// The getter's annotation wins. If a getter exists without the annotation, null is
			// returned and the setter is not checked.
			A rtv = null;
			if (getter != null) {
				rtv = getter.getAnnotation(type);
				if (rtv != null) {
					return rtv;
				}
			} else if (setter != null) {
				return setter.getAnnotation(type);
			}
			return rtv;
		}
	}
}
