/*
 * Singleton or prototype; get matches names ignoring case and returns null when nothing matches,
 * including null input.
 */
package com.garbenex.web;

enum Scope {
	singleton,
	prototype;
	
	public static Scope get(String scope){
		Scope[] scopeArray = values() ;
		for (Scope s : scopeArray) {
			if (s.name().equalsIgnoreCase(scope)) {
				return s ;
			}
		}
		return null;
	}
}
