/*
 * Read-only view of web.xml servlet settings, together with the XML tag names used to parse them.
 */
package com.garbenex.web;

public interface IWebConfig {

	String NODE_SERVLET = "servlet";

	String NODE_SERVLET_NAME = "servlet-name";

	String NODE_SERVLET_CLASS = "servlet-class";

	String NODE_INIT_PARAM = "init-param";

	String NODE_PARAM_NAME = "param-name";

	String NODE_PARAM_VALUE = "param-value";

	String NODE_URL_PATTERN = "url-pattern";

	String NODE_SERVLET_MAPPING = "servlet-mapping";

	String NODE_CONTEXT_PARAM = "context-param";

	/**
	 * In CWebConfig, the name-based lookups return null when the servlet is unknown.
	 */
	String getServletMapping(String servletName);

	String getServletInitParam(String servletName, String paramName);

	String getAjaxMapping();

	String getActionExtension();
}
