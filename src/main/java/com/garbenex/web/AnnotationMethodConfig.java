package com.garbenex.web;

import com.garbenex.web.annotation.Type;

class AnnotationMethodConfig {
	private String value = null;
	private Type type = null;
	public void setValue(String value) {
		this.value = value;
	}
	public void setType(Type type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public Type getType() {
		return type;
	}
}
