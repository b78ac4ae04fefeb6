/*
 * Turns an Action's name, or the name in a class's PageInject annotation, into a numeric id by
 * hashing the string; an empty name gives id 0.
 */
package com.autonavi.sdk.log;

import com.autonavi.common.Action;

public class ActionUtil {
	public static int getButtonId(Action action) {
		String buttonName = getButtonName(action);
		int btnId = 0;

		if (buttonName.length() > 0) {
			btnId = getHashCode(buttonName);
			if (btnId < 0) {
				btnId = -btnId;
			}
		}
		return btnId;
	}

	public static String getButtonName(Action action) {
		return action.name();
	}

	/**
	 * Characters are taken from the back and the front in turn until the indices meet: for "abcd"
	 * the order is d, a, c. The result keeps the low 31 bits of h and always has bit 0x8000 set,
	 * so it is never negative.
	 */
	private static int getHashCode(String s) {
		int mul = 63689;
		long h = 0;
		int i = 0;
		int j = s.length() - 1;
		while (i < j) {
			int index;
			// take characters alternately from the front and the back
			if ((j - i) % 2 == 0) {
				index = i++;
			} else {
				index = j--;
			}
			h = mul * h + s.charAt(index);
			mul *= 378551;
		}
		return (int) h & 0x7FFFFFFF | 0x8000;
	}

	public static int getPageId(Class<?> forClass) {
		int pageId = 0;
		String pageName = getPageName(forClass);

		if (pageName.length() > 0) {
			pageId = getHashCode(pageName);
			if (pageId < 0) {
				pageId = -pageId;
			}
		}
		return pageId;
	}

	public static String getPageName(Class<?> forClass) {
		Action.PageInject pageInject = forClass.getAnnotation(Action.PageInject.class);
		String pageName = "";
		if (pageInject != null) {
			pageName = pageInject.name();
		}

		return pageName;
	}
}
