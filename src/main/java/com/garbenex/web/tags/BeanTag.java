/*
 * Prints one property of a named object, HTML-escaped. doStartTag looks the var up in page, then
 * request, then application scope. It reads the property from a Map by key or from a bean through
 * its getter, and display formats and escapes the value. doEndTag calls release to clear both
 * attributes.
 */
package com.garbenex.web.tags;

import java.beans.PropertyDescriptor;
import java.util.Date;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 对象输出标记
 * 只可以在页面范围、请求范围与上下文范围存储，并支持Map与POJO对象输出
 */
public class BeanTag extends TagSupport {
	
	private static final long serialVersionUID =-319328061235379106L;
	private String var,property;
	
	public String getVar() {
		return var;
	}
	
	public void setVar(String var) {
		this.var=var;
	}

	public String getProperty() {
		return property;
	}
	
	public void setProperty(String property) {
		this.property=property;
	}
	
	public int doStartTag() throws JspException {
		Object obj=pageContext.getAttribute(var);
		if(obj == null){
			obj=pageContext.getRequest().getAttribute(var);
		}
		if(obj == null){
			obj=pageContext.getServletContext().getAttribute(var);
		}
		// Nothing is printed if the object is absent or no property is given. A missing getter or
		// a failed call is printed to standard error and skipped.
		if(obj!=null && property!=null){
			if(obj instanceof Map){
				display(((Map<?, ?>)obj).get(property));
			}else{
				try {
					display(new PropertyDescriptor(property,obj.getClass()).getReadMethod().invoke(obj));
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		return TagSupport.SKIP_BODY;
	}
	
	private void display(Object obj){
		String str="";
		if(obj instanceof Date ){
			str=((Date)obj).toLocaleString();
		}else{
			// Concatenation turns a null value into the text "null".
			str=obj+"";
		}
		try{
			pageContext.getOut().print(escapeHtml(str));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the five HTML-special characters with entities, so "a<b & 'c'" becomes "a&lt;b
	 * &amp; &#39;c&#39;".
	 */
	private static String escapeHtml(String s){
		StringBuilder sb=new StringBuilder(s.length());
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			switch(c){
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	@Override
	public void release() {
		var=null;
		property=null;
		super.release();
	}

	public int doEndTag() throws JspException {
		release();
		return TagSupport.EVAL_PAGE;
	}
}
