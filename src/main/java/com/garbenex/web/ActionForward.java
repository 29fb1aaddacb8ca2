package com.garbenex.web;

/**
 * action方法的返回值，指定接着执行的方法
 */
public class ActionForward {
	private final String methodName;

	public ActionForward(String methodName) {
		this.methodName = methodName;
	}

	public String getMethodName() {
		return methodName;
	}
}
