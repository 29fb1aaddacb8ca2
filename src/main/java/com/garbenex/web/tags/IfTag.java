/*
 * Includes its body only when expression is "1" or "true" in any letter case; null, empty or any
 * other text skips the body.
 */
package com.garbenex.web.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class IfTag extends TagSupport {
	
	private static final long serialVersionUID = -319328061235379106L;
	private String expression;
	
	public void setExpression(String expression) {
		this.expression = expression;
	}
	
	public String getExpression() {
		return expression;
	}

	public int doStartTag() throws JspException {
		if(null != expression)
			if("1".equals(expression)||"true".equalsIgnoreCase(expression)){
				return EVAL_BODY_INCLUDE;
			}
		return SKIP_BODY;
	}

	@Override
	public void release() {
		this.expression = null;
		super.release();
	}
	
	public int doEndTag() throws JspException {
		// Clearing here leaves a reused handler with a null expression, which skips the body
		// unless the attribute is set again.
		release();
		return EVAL_PAGE;
	}
	
}
