/*
 * Prints a Double with exactly two decimals, for example 3.456 as "3.46" and 5 as "5.00". An unset
 * value prints nothing, and the value is cleared after each use.
 */
package com.garbenex.web.tags;

import java.text.DecimalFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class MoneyTag extends TagSupport {
	
	private static final long serialVersionUID = -3031249290659977446L;
	private Double val;

	public void setVal(Double val) {
		this.val = val;
	}

	public Double getVal() {
		return val;
	}
	
	public String toString(Double d){
		// Zero and null both return "0.00", but doStartTag never passes null, so a missing value
		// prints empty instead.
		if(d==null||d==0){
			return "0.00";
		}
		DecimalFormat myFormatter = new DecimalFormat("0.00");
		return myFormatter.format(d.doubleValue());
	}
	
	@Override
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			String t = val==null?"":toString(val);
			out.print(t);
			out.flush();
		} catch (Exception e) {
		}
		val = null;
		return SKIP_BODY;
	}
	
}
