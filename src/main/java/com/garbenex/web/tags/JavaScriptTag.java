/*
 * Writes a script element pointing at a path inside the web application, then skips the body. The
 * path is normalised and prefixed with the request's context path, and the attributes are cleared
 * afterwards so a reused handler starts empty.
 */
package com.garbenex.web.tags;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class JavaScriptTag extends TagSupport{

	private static final long serialVersionUID = -111392390002746705L;
	private String src;
	private String language;
	private String charset;
	
	public void setSrc(String src) {
		this.src = src;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public void setCharset(String charset) {
		this.charset = charset;
	}
	
	@Override
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			// A missing src ends up as the context path followed by "/".
			if(src == null){
				src = "";
			}
			src = src.replace("\\", "/");
			if(!src.startsWith("/")){
				src = "/" + src;
			}
			HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			// With context path "/app", "js\\main.js" has become "/js/main.js" and now turns into
			// "/app/js/main.js"; with the root context "" it stays "/js/main.js".
			src = request.getContextPath() + src;
			// Collapses doubled slashes left by the joins above, such as "/app//js".
			src = src.replace("//", "/");
			out.print("<script type=\"text/javascript\" src=\""+src+"\"");
			if(charset!=null){
				out.print(" charset=\""+charset+"\"");
			}
			if(language!=null){
				out.print(" language=\""+language+"\"");
			}
			out.print("></script>");
			src = null;
			charset = null;
			language = null;
		} catch (Exception e) {
		}
		return TagSupport.SKIP_BODY;
	}
	
}
