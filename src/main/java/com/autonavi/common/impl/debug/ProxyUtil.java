/*
 * Scans an interface's public methods once and caches, per class, a map from property name to its
 * getter and setter. ProxyBuilder routes proxy calls with this map. toProperty converts names both
 * during the scan and on each call.
 */
package com.autonavi.common.impl.debug;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;

class ProxyUtil {
	private static HashMap<Class<?>, HashMap<String, ProxyBuilder.Property>> classPropertyMap = new HashMap<Class<?>, HashMap<String, ProxyBuilder.Property>>();

	static HashMap<String, ProxyBuilder.Property> getPropertyMap(Class<?> type) {
		// Records the method names already seen, so two overloads sharing a getter or setter name
		// throw IllegalStateException.
		HashSet<String> counter = new HashSet<String>();
		HashMap<String, ProxyBuilder.Property> propertyMap = classPropertyMap.get(type);
		if (propertyMap == null) {
			propertyMap = new HashMap<String, ProxyBuilder.Property>();
			for (Method m : type.getMethods()) {
				String methodName = m.getName();
				String property = ProxyUtil.toProperty(methodName);
				if (property != null) {
					boolean added = counter.add(methodName);
					if (!added) {
						throw new IllegalStateException("不允许有同名的getter或者setter方法");
					}
				} else {
					continue;
				}

				if (property != null) {
					ProxyBuilder.Property p = propertyMap.get(property);
					if (p == null) {
						p = new ProxyBuilder.Property(property);
						propertyMap.put(property, p);
					}
					// A getter must return a value and take no arguments, and a setter must take
					// exactly one. A prefixed method that fails these checks leaves its slot
					// empty.
					switch (methodName.charAt(0)) {
					case 'g':
					case 'i':
						if (m.getReturnType() != void.class
								&& m.getParameterTypes().length == 0) {
							p.getter = m;
						}
						break;
					case 's':
						if (m.getParameterTypes().length == 1) {
							p.setter = m;
						}
						break;
					}
				}
			}
			classPropertyMap.put(type, propertyMap);
		}
		return propertyMap;
	}

	static String toProperty(String name) {
		// Strips get, set or is only when an uppercase letter follows, then lowercases the first
		// char. getUserName gives userName, while getter or is gives null because the name is
		// unchanged.
		String key = name.replaceAll("^(?:get|set|is)([A-Z])", "$1");
		return key.length() > 0 && !key.equals(name) ? Character.toLowerCase(key.charAt(0))
				+ key.substring(1)
				: null;
	}
}
