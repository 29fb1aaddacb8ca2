/*
 * One action method: its name, address, location type, and invocation against a given action.
 */
package com.garbenex.web;

interface IMethod {

	String getName();

	String getAddr();

	CLocationType getType();

	Object invoke(XAction action) throws Exception;
}
