/*
 * Turns a request parameter string into a value of a requested class, or supplies the current
 * servlet objects when that class is a servlet type. toObject checks three lookup tables by exact
 * class name, in order: numbers and booleans, then date and time types, then string types. It next
 * tries the servlet request, response, context and session, and returns null for any other class.
 * Subclasses and interfaces are never matched, so a target of type Object or CharSequence gets
 * null.
 */
package com.garbenex.web;

import java.lang.reflect.Constructor;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

final class ValueRevoker {

	/**
	 * Maps primitive and wrapper names to a wrapper class that has a String constructor, so an int
	 * target yields a boxed Integer.
	 */
	private static final Map<String, String> numMapping;
	private static final Map<String, String> dateMapping;
	private static final Map<String, String> typeMapping;
	static {
		numMapping = new HashMap<String, String>();
		numMapping.put("byte", "java.lang.Byte");
		numMapping.put("short", "java.lang.Short");
		numMapping.put("int", "java.lang.Integer");
		numMapping.put("long", "java.lang.Long");
		numMapping.put("double", "java.lang.Double");
		numMapping.put("float", "java.lang.Float");
		numMapping.put("boolean", "java.lang.Boolean");
		numMapping.put("java.lang.Byte", "java.lang.Byte");
		numMapping.put("java.lang.Short", "java.lang.Short");
		numMapping.put("java.lang.Integer", "java.lang.Integer");
		numMapping.put("java.lang.Long", "java.lang.Long");
		numMapping.put("java.lang.Double", "java.lang.Double");
		numMapping.put("java.lang.Float", "java.lang.Float");
		numMapping.put("java.lang.Boolean", "java.lang.Boolean");
		dateMapping = new HashMap<String, String>();
		dateMapping.put("java.util.Date", "java.util.Date");
		dateMapping.put("java.sql.Date", "java.sql.Date");
		dateMapping.put("java.sql.Time", "java.sql.Time");
		dateMapping.put("java.sql.Timestamp", "java.sql.Timestamp");
		typeMapping = new HashMap<String, String>();
		typeMapping.put("java.lang.String", "java.lang.String");
		typeMapping.put("java.lang.StringBuffer", "java.lang.StringBuffer");
		typeMapping.put("java.lang.StringBuilder", "java.lang.StringBuilder");
	}

	private HttpServletRequest request;

	private HttpServletResponse response;

	private ServletContext servletContext;

	private ValueRevoker() {

	}

	/**
	 * Each call builds a new instance, so the fields set by toObject hold one caller's servlet
	 * objects.
	 */
	public static ValueRevoker newInstance() {
		return new ValueRevoker();
	}

	public Object toObject(String value, Class<?> clazz,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) {
		
		this.request = request ;
		this.response = response ;
		this.servletContext = servletContext ;
		
		String numClazz = numMapping.get(clazz.getName());
		if (numClazz != null) {
			try {
				// Uses the wrapper's String constructor; for Boolean this does not throw and gives
				// false for anything but "true" in any letter case.
				Constructor<?> c = Class.forName(numClazz).getConstructor(
						String.class);
				return c.newInstance(value);
			} catch (Exception e) {
				// Unparseable or null input retries with "0": "12x" or "1.5" for an int target
				// gives 0, and "0" parses for every number type.
				return toObject("0", clazz, request, response, servletContext);
			}
		} else {
			String dateClazz = dateMapping.get(clazz.getName());
			if (dateClazz != null) {
				if (dateClazz.equals("java.util.Date")) {
					// Returns null when DateFactory cannot parse the value, whereas the Timestamp,
					// Date and Time valueOf calls below throw on a wrong format, and this method
					// does not catch that.
					return DateFactory.newInstance().toDate(value);
				} else if (dateClazz.equals("java.sql.Timestamp")) {
					return Timestamp.valueOf(value);
				} else if (dateClazz.equals("java.sql.Date")) {
					return Date.valueOf(value);
				} else if (dateClazz.equals("java.sql.Time")) {
					return Time.valueOf(value);
				}
				return null;
			} else {
				String typeClazz = typeMapping.get(clazz.getName());
				if (typeClazz != null) {
					if (typeClazz.equals("java.lang.String")) {
						return value;
					} else if (typeClazz.equals("java.lang.StringBuilder")) {
						return new StringBuilder().append(value);
					} else if (typeClazz.equals("java.lang.StringBuffer")) {
						return new StringBuffer().append(value);
					}
					return null;
				} else {
					if ("javax.servlet.http.HttpServletRequest".equals(clazz
							.getName())) {
						return this.request;
					} else if ("javax.servlet.http.HttpServletResponse"
							.equals(clazz.getName())) {
						return this.response;
					} else if ("javax.servlet.ServletContext".equals(clazz
							.getName())) {
						return this.servletContext;
					}else if ("javax.servlet.http.HttpSession".equals(clazz
							.getName())) {
						// getSession() creates a session when the request has none.
						return this.request.getSession();
					}
					return null;
				}
			}
		}
	}
}
