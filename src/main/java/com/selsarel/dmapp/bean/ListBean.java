package com.selsarel.dmapp.bean;

import java.lang.reflect.Field;

/**
 * 列表工具
 */
public class ListBean {

	/**
	 * Index of the first element whose field fieldName (declared on its class or a superclass)
	 * equals value. Gives 0 when none matches, since callers pass the result to setSelection.
	 */
	public static int getSlectedIndexFormList(Object[] list, String fieldName, String value) {
		for (int i = 0; i < list.length; i++) {
			Object fieldValue = getFieldValue(list[i], fieldName);
			if (fieldValue != null && fieldValue.toString().equals(value)) {
				return i;
			}
		}
		return 0;
	}

	private static Object getFieldValue(Object obj, String fieldName) {
		if (obj == null) {
			return null;
		}
		Class<?> clazz = obj.getClass();
		while (clazz != null) {
			try {
				Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field.get(obj);
			} catch (NoSuchFieldException e) {
				clazz = clazz.getSuperclass();
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}
}
