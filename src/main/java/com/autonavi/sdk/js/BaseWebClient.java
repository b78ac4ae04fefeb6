/*
 * Bridges JavaScript prompts to Java methods: register instantiates a class and maps its public
 * instance methods under "alias.method", and onJsPrompt looks up that key for prefixed prompts,
 * invokes it and replies with JSON holding the return value or the error text.
 */
package com.autonavi.sdk.js;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evdeno.el.json.JSONDecoder;
import org.evdeno.el.json.JSONEncoder;

public abstract class BaseWebClient extends WebChromeClient {
	private static final String AMAP_INVOKE = "amap-invoke:";
	/**
	 * Static and abstract methods are skipped; inherited public ones such as toString still
	 * register.
	 */
	private static final int MODIFIERS_IGNORE = Modifier.STATIC | Modifier.ABSTRACT;

	/**
	 * Keys are "alias.methodName"; onJsPrompt looks methods up only through this map.
	 */
	private Map<String, SubscriberMethod> registerCenter = new HashMap<String, SubscriberMethod>();
	private Map<String, Map<String, SubscriberMethod>> getMethodBySubscriber = new HashMap<String, Map<String, SubscriberMethod>>();

	/**
	 * 重写webClient中的onJsPrompt方法，对于有指定的前缀信息进行拦截<br>
	 * 并根据map中此key下的{@link SubscriberMethod}进行回调
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		boolean flag = true;
		if (message.startsWith(AMAP_INVOKE)) {
			// Strips the prefix, so "amap-invoke:foo.bar" becomes the key "foo.bar".
			message = message.substring(message.indexOf(AMAP_INVOKE) + AMAP_INVOKE.length());
			if (message.contains(".")) {
				// The prompt's default value carries the arguments as a JSON array.
				String resultStr = executeMethodFromJs(message, defaultValue);
				if (!TextUtils.isEmpty(resultStr)) {
					result.confirm(resultStr);
				} else {
					result.cancel();
				}
			}
		} else {
			flag = super.onJsPrompt(view, url, message, defaultValue, result);
		}
		return flag;
	}

	/**
	 * 注册对应的类<br>
	 * 以类名首字母小写后的名字作为别名，JS端通过“别名.方法名”进行调用
	 */
	public void register(Class<?> cls) {
		try {
			String alias = cls.getSimpleName();
			// Lower-cases the first letter, e.g. MapBridge becomes mapBridge.
			alias = alias.substring(0, 1).toLowerCase() + alias.substring(1);
			// Needs an accessible no-arg constructor; if either caught exception occurs it is
			// printed and nothing is registered.
			Object obj = cls.newInstance();
			Method[] methods = cls.getMethods();
			Map<String, SubscriberMethod> mapByClassName = new HashMap<String, SubscriberMethod>();
			for (Method m : methods) {
				int type = m.getModifiers();
				if ((type & Modifier.PUBLIC) != 0 && (type & MODIFIERS_IGNORE) == 0) {
					StringBuilder sf = new StringBuilder();
					sf.append(alias).append('.').append(m.getName());
					if (sf.length() > 0) {
						SubscriberMethod subscriberMethod = new SubscriberMethod(obj, m);
						// Overloads share one key, so a later one in getMethods order replaces an
						// earlier.
						registerCenter.put(sf.toString(), subscriberMethod);
						mapByClassName.put(m.getName(), subscriberMethod);
					}
				}
			}
			getMethodBySubscriber.put(alias, mapByClassName);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据JS传过来的方法和参数，进行相关的调用
	 * 
	 * @param method
	 *            方法名
	 * @param arguments
	 *            一个参数的JSONstr
	 */
	private String executeMethodFromJs(String method, String arguments) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Throwable throwable = null;
		try {
			// An unknown key leaves sm null, and a decoded value that is not a List fails the
			// cast; both throw and are reported under error.
			SubscriberMethod sm = registerCenter.get(method);
			List<Object> args = (List<Object>) JSONDecoder.decode(arguments);
			map.put(RESULT_KEY, sm.invoke(args));
		} catch (Throwable tr) {
			throwable = tr;
		}
		if (throwable != null) {
			map.put(ERROR_KEY, throwable.toString());
		}
		return JSONEncoder.encode(map);
	}

	private static final String ERROR_KEY = "error";
	private static final String RESULT_KEY = "result";
}
