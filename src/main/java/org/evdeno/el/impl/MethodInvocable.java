/*
 * Calls the first candidate method whose parameter count matches and whose arguments, once
 * converted to each parameter's wrapper type, are null or instances of it; returns null if none
 * fit.
 */
package org.evdeno.el.impl;

import java.lang.reflect.Method;

import org.evdeno.el.Invocable;
import org.evdeno.el.fn.ECMA262Impl;

class MethodInvocable implements Invocable {
	Method[] methods;
	@Override
	public Object invoke(Object thiz, Object... args) throws Exception {
		forEach: for (Method method : methods) {
			Class<? extends Object>[] clazzs = method.getParameterTypes();
			// Only exact arity is tried, so a varargs parameter counts as one argument.
			if (clazzs.length == args.length) {
				Object[] values = args.clone();
				for (int i = 0; i < clazzs.length; i++) {
					Class<? extends Object> type = ReflectUtil.toWrapper(clazzs[i]);
					Object value = values[i];
					value = ECMA262Impl.ToValue(value,type);
					// Stores into this candidate's own copy, so later candidates get the original values.
					values[i] = value;
					if(value != null && !type.isInstance(value)){
						continue forEach;
					}
				}
				return method.invoke(thiz, values);
			}
		}
		return null;
	}

}
