/*
 * Describes one configured action: its path, class, instance and named methods.
 */
package com.garbenex.web;

interface IActionConfig {

	IMethod findMethod(String name);

	String getClassName();

	XAction getInstance() throws Exception;

	String getPath();

	Class<? extends XAction> getClazz();
}
