/*
 * Holds one action method entry: the reflective Method (possibly null), its name, target address
 * and location type. The setters let annotation processing overwrite address and type later.
 * invoke returns null when no Method was found.
 */
package com.garbenex.web;

import java.lang.reflect.Method;

class CMethod implements IMethod {
	private Method method;
	private String name;
	private String addr;
	private CLocationType type;
	
	public CMethod(Method method, String name, String addr, CLocationType type) {
		this.method = method;
		this.name = name;
		this.addr = addr;
		this.type = type;
	}
	
	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setType(CLocationType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}
	public String getAddr() {
		return addr;
	}
	public CLocationType getType() {
		return type;
	}
	public Method getMethod() {
		return method;
	}
	
	public Object invoke(XAction action) throws Exception{
		if( method != null ) {
			return method.invoke(action);
		}
		return null;
	}
	
	public String toString() {
		return String.format("%s,%s, %s", name, addr, type);
	}
}
