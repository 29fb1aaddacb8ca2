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

	private static final Map<String, String> numMappding;
	private static final Map<String, String> dateMappding;
	private static final Map<String, String> typeMappding;
	static {
		numMappding = new HashMap<String, String>();
		numMappding.put("byte", "java.lang.Byte");
		numMappding.put("short", "java.lang.Short");
		numMappding.put("int", "java.lang.Integer");
		numMappding.put("long", "java.lang.Long");
		numMappding.put("double", "java.lang.Double");
		numMappding.put("float", "java.lang.Float");
		numMappding.put("boolean", "java.lang.Boolean");
		numMappding.put("java.lang.Byte", "java.lang.Byte");
		numMappding.put("java.lang.Short", "java.lang.Short");
		numMappding.put("java.lang.Integer", "java.lang.Integer");
		numMappding.put("java.lang.Long", "java.lang.Long");
		numMappding.put("java.lang.Double", "java.lang.Double");
		numMappding.put("java.lang.Float", "java.lang.Float");
		numMappding.put("java.lang.Boolean", "java.lang.Boolean");
		dateMappding = new HashMap<String, String>();
		dateMappding.put("java.util.Date", "java.util.Date");
		dateMappding.put("java.sql.Date", "java.sql.Date");
		dateMappding.put("java.sql.Time", "java.sql.Time");
		dateMappding.put("java.sql.Timestamp", "java.sql.Timestamp");
		typeMappding = new HashMap<String, String>();
		typeMappding.put("java.lang.String", "java.lang.String");
		typeMappding.put("java.lang.StringBuffer", "java.lang.StringBuffer");
		typeMappding.put("java.lang.StringBuilder", "java.lang.StringBuilder");
	}

	private HttpServletRequest request;

	private HttpServletResponse response;

	private ServletContext servletContext;

	private ValueRevoker() {

	}

	public static ValueRevoker newInstance() {
		return new ValueRevoker();
	}

	public Object toObject(String value, Class<?> clazz,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) {
		
		this.request = request ;
		this.response = response ;
		this.servletContext = servletContext ;
		
		String numClazz = numMappding.get(clazz.getName());
		if (numClazz != null) {
			try {
				Constructor<?> c = Class.forName(numClazz).getConstructor(
						String.class);
				return c.newInstance(value);
			} catch (Exception e) {
				return toObject("0", clazz, request, response, servletContext);
			}
		} else {
			String dateClazz = dateMappding.get(clazz.getName());
			if (dateClazz != null) {
				if (dateClazz.equals("java.util.Date")) {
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
				String typeClazz = typeMappding.get(clazz.getName());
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
						return this.request.getSession();
					}
					return null;
				}
			}
		}
	}
}
