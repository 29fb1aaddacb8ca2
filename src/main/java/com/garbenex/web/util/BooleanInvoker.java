/*
 * Writes a Boolean as the bare JSON literal true or false.
 */
package com.garbenex.web.util;

class BooleanInvoker extends BaseInvoker {
	public BooleanInvoker(Object param, JsonFactory jsonFactory) {
		super(param, jsonFactory);
	}

	public String getJson() {
		return ((Boolean) getValue()).booleanValue() ? "true" : "false";
	}
}
