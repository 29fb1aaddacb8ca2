/*
 * Prints a controller URL built from the context path, the path attribute, an optional @method and
 * the configured action extension, then clears both attributes.
 */
package com.garbenex.web.tags;

import com.garbenex.web.CWebConfigFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 转换路径标记，得到控制器的真实地址
 */
public class FUrlTag extends TagSupport {
	private static final long serialVersionUID =8292160323881451377L;
	private String path,method;
	
	public FUrlTag(){
	}

	/**
	 * 路径
	 */
	public void setPath(String path) {
		this.path=path;
	}
	
	/**
	 * 请求的控制器的方法名称，即@
	 */
	public void setMethod(String method) {
		this.method=method;
	}
	public String getMethod() {
		return this.method;
	}
	public String getPath() {
		return this.path;
	}

	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			String exe=CWebConfigFactory.getWebConfig().getActionExtension();
			path=path.startsWith("/")?path:"/"+path;
			if(method==null){
				method="";
			}else if(method.trim().length()<1){
				method="";
			}else if(method.trim().equalsIgnoreCase("null")){
				method="";
			}
			String webappName=((HttpServletRequest)pageContext.getRequest()).getContextPath();
			String href=webappName+path+"@"+method+exe;
			if("".equals(method)){
				href=webappName+path+exe;
			}
			out.print(href);
			out.flush();
			path=null;
			method=null;
		} catch (Exception e) {
			throw new JspException(e);
		}
		return SKIP_BODY;
	}
}
