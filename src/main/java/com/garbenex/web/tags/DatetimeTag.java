/*
 * Formats a Date attribute with a SimpleDateFormat pattern and prints it; any other var value
 * prints nothing.
 */
package com.garbenex.web.tags;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 日期格式化标记
 */
public class DatetimeTag extends TagSupport {
	private static final long serialVersionUID =8292160323881451377L;
	private Object var;
	private String pattern;
	
	public DatetimeTag(){
	}
	
	public void setVar(Object var) {
		this.var=var;
	}

	public void setPattern(String pattern) {
		this.pattern=pattern;
	}

	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			if(var instanceof Date){
				out.print(new SimpleDateFormat(pattern).format((Date)var));
				out.flush();
			}
			// Both attributes are cleared after use. A bad or null pattern surfaces as a
			// JspException wrapping the formatter's error.
			var=null;
			pattern=null;
		} catch (Exception e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}
}
