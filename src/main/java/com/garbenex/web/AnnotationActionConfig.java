/*
 * A mutable pair of path and base strings, printed by toString as "path=..., base=...".
 */
package com.garbenex.web;

class AnnotationActionConfig {
	private String path = null;
	private String base = null;
	public void setBase(String base) {
		this.base = base;
	}
	public void setPath(String p) {
		this.path = p;
	}
	public String getBase() {
		return base;
	}
	public String getPath() {
		return path;
	}
	public String toString() {
		return String.format("path=%s, base=%s", path, base);
	}
}
