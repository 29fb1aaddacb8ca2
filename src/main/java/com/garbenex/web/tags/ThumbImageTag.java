/*
 * Turns a file name into a thumbnail path, printing "photo/120.jpg" for "photo.jpg" with size
 * "120". A set extension replaces "jpg". A name with no dot or more than one dot prints nothing,
 * as does a null filename, whose exception is caught, and all three attributes are cleared after
 * each use.
 */
package com.garbenex.web.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ThumbImageTag extends TagSupport {
	
	private static final long serialVersionUID = -3031249290659977246L;
	private String filename;
	private String extension;
	private String size;

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSize() {
		return size;
	}

	@Override
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			String[] f = filename.split("\\.");
			if(f.length == 2){
				String ext = extension==null?f[1]:extension;
				out.print(f[0]+"/"+size+"."+ext);
				out.flush();
			}
		} catch (Exception e) {
		}
		filename = null;
		extension = null;
		size = null;
		return SKIP_BODY;
	}
	
}
