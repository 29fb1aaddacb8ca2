/*
 * Lists the four result kinds an Address annotation can select.
 */
package com.garbenex.web.annotation;

public enum Type{
	/**
	 * 转发到某个地址
	 */
	dispatcher,
	/**
	 * 重定向到某个地址
	 */
	redirect,
	/**
	 * 转发到某个地址，重新执行action
	 */
	dispatcherAction,
	/**
	 * 重定向到某个地址，重新执行action
	 */
	redirectAction
}
