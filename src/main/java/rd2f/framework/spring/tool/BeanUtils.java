/*
 * Reads and writes fields by reflection, searching the object's class and then each superclass for
 * the declared field and opening access to it.
 */
package rd2f.framework.spring.tool;

import java.lang.reflect.Field;

/**反射读写对象的属性，包括私有属性*/
public final class BeanUtils {

	/**读取属性值，属性可在对象的类或其父类中声明*/
	public static Object forceGetProperty(Object o, String field) throws NoSuchFieldException, IllegalAccessException {
		return getDeclaredField(o, field).get(o);
	}

	/**设置属性值，属性可在对象的类或其父类中声明*/
	public static void forceSetProperty(Object o, String field, Object value) throws NoSuchFieldException, IllegalAccessException {
		getDeclaredField(o, field).set(o, value);
	}

	private static Field getDeclaredField(Object o, String field) throws NoSuchFieldException {
		// The nearest declaration wins; if no class up to Object declares the field, the exception
		// names the object's class and the field.
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(field);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// 在父类中继续查找
			}
		}
		throw new NoSuchFieldException(o.getClass().getName() + "." + field);
	}

	private BeanUtils() {
	}
}
