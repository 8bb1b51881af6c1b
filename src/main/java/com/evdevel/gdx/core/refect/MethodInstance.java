package com.evdevel.gdx.core.refect;

import java.lang.reflect.Method;

/**
 * A @Request handler method together with the object it is called on.
 */
public class MethodInstance {

	private Method method;
	private Object target;

	public MethodInstance(Method method, Object target) {
		this.method = method;
		this.target = target;
		// Made accessible once here, so non-public handler methods can still be invoked.
		method.setAccessible(true);
	}

	public Object getTarget() {
		return target;
	}

	public Method getMethod() {
		return method;
	}

	public Object invoke(Object[] args) throws Exception {
		// An exception thrown by the handler arrives wrapped in InvocationTargetException.
		return method.invoke(target, args);
	}
}
