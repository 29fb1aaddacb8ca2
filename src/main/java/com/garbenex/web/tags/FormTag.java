/*
 * Renders an HTML form start tag, lets the body through, and closes the form in doEndTag. The
 * action attribute is built the same way ATag builds its href. doEndTag clears the six attribute
 * fields and calls clearProperties so a reused handler does not keep earlier values. The setters
 * would otherwise leave those values in place, because they ignore null and blank input.
 */
package com.garbenex.web.tags;

import com.garbenex.web.CWebConfigFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * 控制器标记
 */
public class FormTag extends HTMLElementTag{
	private static final long serialVersionUID=-1077870514674540440L;
	private String target, name, href,path,method,params;
	
	public FormTag(){}
	
	/**
	 * 参数
	 */
	public void setParams(String params) {
		if(params==null) {
			return;
		}
		if(params.trim().length()>0){
			this.params=params;
		}
	}
	
	/**
	 * http网页的target
	 */
	public void setTarget(String target) {
		this.target=target;
	}

	/**
	 * http网页的 name
	 */
	public void setName(String name) {
		this.name=name;
	}
	
	/**
	 * 链接地址
	 */
	public void setHref(String href) {
		if(href==null) {
			return;
		}
		if(href.trim().length()>0){
			this.href=href.trim();
		}
	}
	
	/**
	 * 控制器的路径
	 * <br>class type:String
	 * <br>控制器的路径
	 */
	public void setPath(String path) {
		if(path==null) {
			return;
		}
		if(path.trim().length()>0){
			this.path=path.trim();
		}
	}
	
	/**
	 * 请求的控制器的方法名称，即@,可以不设置
	 */
	public void setMethod(String method) {
		if(method==null) {
			return;
		}
		if(method.trim().length()>0){
			this.method=method.trim();
		}
	}
	
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		StringBuffer buffer=new StringBuffer("<form");
		String webappName=((HttpServletRequest)pageContext.getRequest()).getContextPath();
		try {
			// A literal href takes priority: with context "/shop", href "save" and params "a=1",
			// the action is "/shop/save?a=1".
			if(href!=null){	//直接根据地址路径选择
				href=href.replace("\\","/");
				href=href.startsWith("/")?href:"/"+href;
				href=webappName+href;
				if(params!=null) {
					href+="?"+params;
				}
				buffer.append(" action=\""+href+"\"");
			}else{
				String exe=CWebConfigFactory.getWebConfig().getActionExtension();
				if(path!=null){
					path=path.replace("\\","/");
					String url;
					if(method!=null){
						url=webappName+(path.startsWith("/")?path+"@"+method+exe:"/"+path+"@"+method+exe);
					}else{
						url=webappName+(path.startsWith("/")?path+exe:"/"+path+exe);
					}
					if(params!=null) {
						url+="?"+params;
					}
					buffer.append(" action=\""+url+"\"");
				}
			}
			if(target!=null) {
				buffer.append(" target=\""+target+"\"");
			}
			if(name!=null) {
				buffer.append(" name=\""+name+"\"");
			}
			buffer.append(getProperties());
			buffer.append(">");
			out.print(buffer);
		} catch(Exception e) {
			// Errors while writing are printed to standard error rather than thrown, so the page
			// keeps rendering.
			e.printStackTrace();
		}
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		target=null;
		name=null;
		href=null;
		path=null;
		method=null;
		params=null;
		try{
			JspWriter out = pageContext.getOut();
			out.print("</form>");
			out.flush();
			clearProperties();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}
}
