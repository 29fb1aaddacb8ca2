/*
 * Finds an object by name in the page, request, session and application scopes, in that order. It
 * turns the object into JSON and prints it with backslashes, quotes and line breaks escaped.
 * Nothing is printed when no scope holds the name, and the body is skipped either way.
 */
package com.garbenex.web.tags;

import com.garbenex.web.util.JsonFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class JsonTag extends TagSupport {

	private static final long serialVersionUID = -319328061235379106L;

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int doStartTag() throws JspException {
		Object obj = pageContext.getAttribute(value);
		if (obj == null)
			obj = pageContext.getRequest().getAttribute(value);
		if (obj == null) {
			HttpServletRequest request = (HttpServletRequest) pageContext
					.getRequest();
			// Calling getSession() with no argument creates a session if the request has none.
			obj = request.getSession().getAttribute(value);
		}
		if (obj == null)
			obj = pageContext.getServletContext().getAttribute(value);
		if (null != obj) {
			String json = JsonFactory.newInstance().toJson(obj);
			// A null JSON result prints as an empty string.
			json = (json == null ? "" : json);
			Object s = convert(json);
			display(s);
		}
		return SKIP_BODY;
	}

	private String convert(String s) {
		// Backslashes are doubled first so that those added for quotes are not doubled again;
		// {"a":"x"} prints as {\"a\":\"x\"}. Carriage returns and newlines become two backslashes
		// followed by r or n.
		s = s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\r", "\\\\r")
				.replace("\n", "\\\\n");
		return s;
	}

	private void display(Object s) {
		try {
			JspWriter out = pageContext.getOut();
			out.print(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void release() {
		this.value = null;
		super.release();
	}

	public int doEndTag() throws JspException {
		release();
		return EVAL_PAGE;
	}

}
