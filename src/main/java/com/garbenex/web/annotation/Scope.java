/*
 * Lists the two controller scopes an Action annotation can select.
 */
package com.garbenex.web.annotation;

public enum Scope{
	/**
	 * 单例模式
	 */
	singleton,
	/**
	 * 原型模式
	 */
	prototype
}
