/*
 * Writes a stylesheet link element whose href is resolved against the context path, with optional
 * charset, media and lang attributes. doStartTag does all the work and skips the body.
 */
package com.garbenex.web.tags;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * CSS文件标记
 */
public class CssLinkTag extends TagSupport {
	private static final long serialVersionUID =8292160323881451377L;
	private String href, lang, charset, media;

	public CssLinkTag(){
		href=null;
		lang=null;
		charset=null;
		media=null;
	}
	
	public void setMedia(String media) {
		this.media = media;
	}

	public String getMedia() {
		return media;
	}
	
	/**
	 * @param href type:String,允许输入
	 * 路径
	 */
	public void setHref(String href) {
		this.href=href;
	}
	
	/**
	 * @param lang type:String,允许输入
	 */
	public void setLang(String lang) {
		this.lang=lang;
	}

	/**
	 * @param charset type:String,允许输入
	 */
	public void setCharset(String charset) {
		this.charset=charset;
	}
	
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			if(href==null){
				href="";
			}
			// A null href becomes "", backslashes become slashes, a leading slash is added, the
			// context path is prefixed and doubled slashes are collapsed. Context "/app" with
			// "css\site.css" gives "/app/css/site.css", and context "" with "/x.css" gives
			// "/x.css".
			href=href.replace("\\","/");
			if(!href.startsWith("/")) {
				href="/"+href;
			}
			href=((HttpServletRequest)pageContext.getRequest()).getContextPath()+ href;
			href=href.replace("//","/");
			out.print("<link rel=\"stylesheet\" type=\"text/css\" href=\""+ href + "\"");
			if (charset != null) {
				out.print(" charset=\"" + charset + "\"");
			}
			if (media != null) {
				out.print(" media=\"" + media + "\"");
			}
			if (lang != null) {
				out.print(" lang=\"" + lang + "\"");
			}
			out.print(" />");
			// href, charset and lang are cleared after writing.
			href=null;
			charset=null;
			lang=null;
		} catch (Exception e) {}
		return SKIP_BODY;
	}
}
