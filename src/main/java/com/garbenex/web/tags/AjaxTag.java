/*
 * Writes a script element whose src is the context path plus the configured Ajax mapping. It adds
 * ?jquery=true when the jquery attribute equals "true", ignoring case. For example, context "/app"
 * with mapping "/ajax.js" gives src "/app/ajax.js".
 */
package com.garbenex.web.tags;

import com.garbenex.web.CWebConfigFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class AjaxTag extends TagSupport {
	private static final long serialVersionUID =-3031249290659977246L;
	private String jquery;
	
	/**
	 * @param jquery type:String, 允许输入
	 * 为true时在脚本地址后附加jquery=true
	 */
	public void setJquery(String jquery) {
		this.jquery=jquery;
	}
	
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		String name=CWebConfigFactory.getWebConfig().getAjaxMapping();
		// With no mapping configured nothing is written, and the tag never renders its body.
		if(name==null){
			return SKIP_BODY;
		}
		try {
			StringBuffer buffer=new StringBuffer(((HttpServletRequest)pageContext.getRequest()).getContextPath()).append(name);
			if(jquery!=null && jquery.equalsIgnoreCase("true")){
				buffer.append("?jquery=true");
			}
			out.print("<script language=\"javascript\" type=\"text/javascript\" src=\"" + buffer.toString() + "\"></script>");
		} catch (Exception e) {}
		return SKIP_BODY;
	}
}
