/*
 * Writes a named field on an object by reflection. It searches the object's class, then each
 * superclass up to but not including Object, and opens access when the field or its class is not
 * public. A field that cannot be found raises IllegalArgumentException.
 */
package com.mivinex.plugin.statistics.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 反射工具类
 *
 */
public class ReflectionUtil {

	/**
	 * Each miss prints a stack trace before moving to the superclass; interfaces are not searched.
	 */
	protected static Field findField(Class<?> clazz, String name) {
		Class<?> searchType = clazz;
		while (!Object.class.equals(searchType)) {
			try {
				Field field = searchType.getDeclaredField(name);
				return field;
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
				searchType = searchType.getSuperclass();
			}
		}
		return null;
	}

	/**
	 * Uses the runtime class, so fields declared in a subclass of the static type are found.
	 */
	protected static Field findField(Object target, String name) {
		return findField(target.getClass(), name);
	}

	/**
	 * Set the specified reflection field to the specified target object.
	 */
	public static void setFieldValue(Object target, String name, Object value) {

		Field field = findField(target, name);

		if (field == null) {
			throw new IllegalArgumentException("Could not find field [" + name
					+ "] on target [" + target + "]");
		}

		makeAccessible(field);

		try {
			// An access failure is printed and swallowed rather than thrown.
			field.set(target, value);
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		}
	}

	protected static void makeAccessible(Field field) {
		if (!Modifier.isPublic(field.getModifiers())
				|| !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
			// Needed for private or protected fields and for fields of non-public classes; public
			// members of public classes are left as they are.
			field.setAccessible(true);
		}
	}
}
