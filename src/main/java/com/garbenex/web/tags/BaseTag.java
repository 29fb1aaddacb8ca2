/*
 * Prints the request's context path, such as "/shop", or an empty string for the root application,
 * so pages can build links. The tag produces no body output.
 */
package com.garbenex.web.tags;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 输出应用的上下文路径
 */
public class BaseTag extends TagSupport {
	private static final long serialVersionUID =164988151592034634L;

	public BaseTag(){
	}
	
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			out.print(((HttpServletRequest)pageContext.getRequest()).getContextPath());
			out.flush();
		} catch (Exception e) {}
		return SKIP_BODY;
	}
}
