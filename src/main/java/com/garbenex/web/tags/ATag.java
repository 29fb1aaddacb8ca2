/*
 * Renders an HTML anchor start tag, lets the body through, and closes the anchor in doEndTag.
 * doStartTag builds the href either from a literal href or, when none is set, from a controller
 * path, an optional @method and the configured action extension. Target, name and whatever
 * getProperties returns are appended after it. doEndTag clears the attribute fields and calls
 * clearProperties so a reused handler starts empty.
 */
package com.garbenex.web.tags;

import com.garbenex.web.CWebConfigFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * 控制器标记
 */
public class ATag extends HTMLElementTag{
	private static final long serialVersionUID = 7163920179747657044L;
	private String target, name, href,path,method,params;
	
	/**
	 * @param params type:String,允许输入
	 * 参数
	 */
	public void setParams(String params) {
		// Null or blank input is ignored, leaving any earlier value in place. The kept string is
		// not trimmed, unlike href, path and method.
		if (params == null)
			return;
		if (params.trim().length() > 0) {
			this.params = params;
		}
	}
	
	/**
	 * @param target type:String,允许输入
	 * http网页的target
	 */
	public void setTarget(String target) {
		this.target=target;
	}

	/**
	 * @param name type:String,允许输入
	 * http网页的 name
	 */
	public void setName(String name) {
		this.name=name;
	}
	
	/**
	 * @param href type:String,允许输入
	 * 链接地址
	 */
	public void setHref(String href) {
		if (href == null)
			return;
		if (href.trim().length() > 0) {
			this.href = href.trim();
		}
	}
	
	/**
	 * @param path type:String,允许输入
	 * 控制器的路径
	 * <br>class type:String
	 * <br>控制器的路径
	 */
	public void setPath(String path) {
		if (path == null)
			return;
		if (path.trim().length() > 0) {
			this.path = path.trim();
		}
	}
	
	/**
	 * @param method type:String,允许输入
	 * 请求的控制器的方法名称，即@,可以不设置
	 */
	public void setMethod(String method) {
		if (method == null)
			return;
		if (method.trim().length() > 0) {
			this.method = method.trim();
		}
	}
	
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		StringBuffer buffer=new StringBuffer("<a");
		String webappName=((HttpServletRequest) pageContext.getRequest()).getContextPath();
		try {
			// A literal href wins over path: backslashes become slashes, a leading slash is added,
			// and the context path is prefixed. For example, href "img\a.png" under context
			// "/shop" with params "x=1" gives "/shop/img/a.png?x=1".
			if(href!=null){	//直接根据地址路径选择
				href=href.replace("\\","/");
				href=href.startsWith("/")?href:"/"+href;
				href=webappName+href;
				if (params != null) {
					href += "?" + params;
				}
				buffer.append(" href=\"" + href + "\"");
			}else{
				String exe=CWebConfigFactory.getWebConfig().getActionExtension();
				if (path != null) {
					path=path.replace("\\","/");
					String url;
					if (method != null) {
						url=webappName+(path.startsWith("/")?path+"@"+method+exe:"/"+path+"@"+method+exe);
					}else{
						url=webappName+(path.startsWith("/")?path+exe:"/"+path+exe);
					}
					if (params != null) {
						url += "?" + params;
					}
					buffer.append(" href=\"" + url + "\"");
				}
			}
			if (target != null) {
				buffer.append(" target=\"" + target + "\"");
			}
			if (name != null) {
				buffer.append(" name=\"" + name + "\"");
			}
			buffer.append(getProperties());
			buffer.append(">");
			out.print(buffer);
		} catch (Exception e) {
			throw new JspException(e);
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
			out.print("</a>");
			out.flush();
			clearProperties();
		}catch(Exception e) {}
		return EVAL_PAGE;
	}
}
