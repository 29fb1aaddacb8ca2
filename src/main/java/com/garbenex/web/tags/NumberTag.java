/*
 * Prints an Integer in Chinese numeral characters, built place by place from thousands down to
 * units. An unset value prints nothing, and the value is cleared after each use.
 */
package com.garbenex.web.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class NumberTag extends TagSupport {
	
	private static final long serialVersionUID = -3031249290659977246L;
	private Integer val;
	
	public void setVal(Integer val) {
		this.val = val;
	}

	public Integer getVal() {
		return val;
	}
	
	/**
	 * Works for 0 to 9999, since each place digit indexes the table; other values throw, and the
	 * catch in doStartTag then prints nothing. One zero character fills a gap before a non-zero
	 * place, so 1005 gives 一千零五 and 20 gives 二十.
	 */
	public String toString(int i){
		String [] digits = {"零","一","二","三","四","五","六","七","八","九"};
		String r = "";
		int rest = i;
		if(rest/1000!=0){
			r += digits[rest/1000]+"千";
			rest -= (((rest/1000))*1000);
		}else{
			if(r.length()>0){
				r += "零";
			}
		}
		if(rest/100!=0){
			r += digits[rest/100]+"百";
			rest -= (((rest/100))*100);
		}else{
			if(r.length()>0 && rest>0){
				r += "零";
			}
		}
		if(rest/10!=0){
			r += digits[rest/10]+"十";
			rest -= (((rest/10))*10);
		}else{
			// The endsWith check stops a second zero when the hundreds gap has already added one,
			// as in 1005.
			if(r.length()>0 && rest>0 && !r.endsWith("零")){
				r += "零";
			}
		}
		if(rest!=0){
			r += digits[rest];
		}else{
			// Zero itself comes out as the single zero character.
			if(r.length()==0){
				r += "零";
			}
		}
		return r;
	}
	
	@Override
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			String mm = val==null?"":toString(val.intValue());
			out.print(mm);
			out.flush();
		} catch (Exception e) {
		}
		val = null;
		return SKIP_BODY;
	}
	
}
