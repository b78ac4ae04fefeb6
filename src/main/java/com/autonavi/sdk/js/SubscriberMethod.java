/*
 * Holds one target instance and method, and turns a JSON-decoded argument list into a reflective
 * call whose String result, if any, is returned.
 */
package com.autonavi.sdk.js;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.evdeno.el.json.JSONDecoder;

class SubscriberMethod {
	final Object subscriber;
	final Class<?>[] paramsType;
	final Method method;

	public SubscriberMethod(Object subscriber, Method method) {
		this.subscriber = subscriber;
		paramsType = method.getParameterTypes();
		this.method = method;
	}

	public String invoke(List<Object> args) {
		String resultStr = null;
		Object result = null;
		if (args != null && paramsType != null) {
			if (args.size() > paramsType.length) {
				// TODO 有多余的参数来自JS
			}
			try {
				for (int i = 0, len = paramsType.length; i < len; i++) {
					Class<?> pt = paramsType[i];

					// isAdd tells whether JS supplied position i; missing slots are appended, so
					// params (String, boolean) with args ["x"] append the transformed null for the
					// boolean.
					boolean isAdd = args.size() > i ? true : false;
					Object arg = null;
					if (isAdd) {
						arg = args.get(i);
					}
					if (arg == null) {
						if (pt.isPrimitive()) {
							//TODO 假设为基本类型设计，例如int,boolean,long...
							arg = JSONDecoder.transform(arg, pt);
						}
					} else {
						// Arguments whose type does not fit stay in the list as sent.
						if (pt.isAssignableFrom(arg.getClass())) {
							arg = JSONDecoder.transform(arg, pt);
						} else {
							// TODO 参数类型不对应，JS端传过来的参数类型不对应
							continue;
						}
					}
					if (isAdd) {
						args.set(i, arg);
					} else {
						args.add(arg);
					}
				}

				// Extra JS arguments beyond the parameter count are dropped here.
				result = method.invoke(subscriber, args.subList(0, paramsType.length).toArray());
				// Non-String return values yield null.
				if (result instanceof String) {
					resultStr = result.toString();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return resultStr;
	}
}
