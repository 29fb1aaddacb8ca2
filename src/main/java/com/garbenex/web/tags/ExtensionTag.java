/*
 * Prints the action extension from the web configuration, the same suffix that ATag, FormTag and
 * FUrlTag append to controller URLs, so pages can build such URLs themselves.
 */
package com.garbenex.web.tags;

import com.garbenex.web.CWebConfigFactory;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 输出控制器扩展名
 */
public class ExtensionTag extends TagSupport {
	private static final long serialVersionUID =164988151592034634L;

	public ExtensionTag(){
	}
	
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			out.print(CWebConfigFactory.getWebConfig().getActionExtension());
			out.flush();
		} catch (Exception e) {}
		return SKIP_BODY;
	}
}
