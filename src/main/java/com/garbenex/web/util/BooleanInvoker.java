package com.garbenex.web.util;

class BooleanInvoker extends BaseInvoker {
	public BooleanInvoker(Object param, JsonFactory invoker) {
		super(param, invoker);
	}

	public String getJson() {
		return ((Boolean) getValue()).booleanValue() ? "true" : "false";
	}
}
