/*
 * Calls methods by name through reflection and returns null when the call cannot be made. A method
 * that returns null or void also yields null, so callers cannot tell the two cases apart.
 */
package com.zentezo.strangecallssdk.utils;

import java.lang.reflect.Method;

public class StrangeCallsReflectHelper {

	private static final String TAG = "ReflectHelper";

	public static Object callMethod(Object receiver, String methodName, Class<?>[] parameterTypes, Object[] args)
	{
		Object result = null;
		// A null receiver returns null without any lookup.
		if(null != receiver){
			Class<?> clazz = receiver.getClass();
			try {
				// getMethod finds only public methods, inherited ones included. A missing method
				// is ignored silently, while other failures are printed.
				Method method = clazz.getMethod(methodName, parameterTypes);
				result = method.invoke(receiver, args);
			} catch (NoSuchMethodException nsmException) {
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return result;
	}

	public static Object callStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object[] args)
	{
		Object result = null;
		try {
			// getDeclaredMethod finds only methods declared on clazz itself, private ones
			// included, which is why accessibility is forced before invoking with a null receiver.
			Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
			method.setAccessible(true);
			result = method.invoke(null, args);
		} catch (NoSuchMethodException nsmException) {
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

}
