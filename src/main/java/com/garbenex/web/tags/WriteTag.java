/*
 * Prints the val attribute, or an empty string for null. When escape is "true" in any letter case,
 * the text is HTML-escaped first.
 */
package com.garbenex.web.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class WriteTag extends TagSupport {
	
	private static final long serialVersionUID = -3752121524937225406L;
	private Object val;
	private String escape;
	
	public void setVal(Object val) {
		this.val = val;
	}
	
	public void setEscape(String escape) {
		this.escape = escape;
	}
	
	@Override
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			if(val == null){
				val = "";
			}
			if("true".equalsIgnoreCase(escape)){
				out.print(formatHtmlCode(val.toString()));
			}else{
				out.print(val);
			}
			out.flush();
			escape = null;
		} catch (Exception e) {
		}
		return SKIP_BODY;
	}
	
	private String formatHtmlCode(String html){
		// Newlines become <br/> only after the angle brackets are escaped, so the inserted tag
		// stays intact, and spaces become &nbsp; so runs of spaces are kept; "a <b>" prints as
		// "a&nbsp;&lt;b&gt;".
		return html.replace(">", "&gt;").replace("<", "&lt;").replace("\n", "<br/>").replace(" ", "&nbsp;");
	}
	
}
