/*
 * Invokes a method found through Class.getMethod and returns its result; lookup and call failures
 * reach the caller.
 */
package ro.Dorrevio.Utils;

/**
 * Calls public methods by name, inherited ones included.
 */
public class ReflectionUtil {

	public static Object invokeMethod(Object target, String name) throws Exception {
		return target.getClass().getMethod(name).invoke(target);
	}

	/**
	 * The method is looked up on cls, not on the target's own class.
	 */
	public static Object invokeMethod(Class<?> cls, Object target, String name, Class<?>[] paramTypes, Object... args) throws Exception {
		return cls.getMethod(name, paramTypes).invoke(target, args);
	}
}
