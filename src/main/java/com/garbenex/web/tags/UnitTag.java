/*
 * Prints a byte count in Byte, KB or MB, dividing by 1024 per step and keeping at most two
 * decimals. An unset value prints nothing, and the value is cleared after each use.
 */
package com.garbenex.web.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class UnitTag extends TagSupport {
	
	private static final long serialVersionUID = -3031249290659977246L;
	private Integer val;

	public void setVal(Integer val) {
		this.val = val;
	}

	public Integer getVal() {
		return val;
	}

	/**
	 * Cuts rather than rounds: "976.5625" becomes "976.56", "500.0" becomes "500", and "1.5" stays
	 * as it is.
	 */
	public String formatString(String ns){
		String [] ds = ns.split("\\.");
		if(ds.length == 1){
			return ns;
		}else{
			if(ds[1].length()>2){
				return ds[0]+"."+ds[1].substring(0, 2);
			}else{
				if("0".equals(ds[1])){
					return ds[0];
				}
			}
		}
		return ns;
	}
	
	private String formatSize(Integer size){
		float u = size.floatValue();
		if(u<1024){
			return formatString(u+"") + " Byte";
		}
		// 1536 bytes is 1.5 after one division and prints "1.5 KB"; from 1024 KB up the value
		// stays in MB however large it is.
		u = u / 1024;
		if(u<1024){
			return formatString(u+"") + " KB";
		}
		u = u / 1024;
		return formatString(u+"") + " MB";
	}
	
	@Override
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			String mm = val==null?"":formatSize(val);
			out.print(mm);
			out.flush();
		} catch (Exception e) {
		}
		val = null;
		return SKIP_BODY;
	}
	
}
