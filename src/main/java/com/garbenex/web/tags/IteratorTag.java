/*
 * Repeats its body once per value of a Map or element of a Collection, publishing each item as the
 * page attribute named by var. When flag is given, it also publishes an IndexFlag under that name
 * holding the item's zero-based position. doStartTag takes the first item and doAfterBody each
 * next one through the same iterator, and doEndTag clears the loop state.
 */
package com.garbenex.web.tags;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class IteratorTag extends TagSupport {

	private static final long serialVersionUID = 308691219644572545L;
	private Object list = null;
	private String var = null;
	private Iterator<?> it = null;
	private Map<?,?> map = null;
	private String flag;
	private int index = 0;
	/**
	 * Created once per run and updated in place, so the object under the flag attribute always
	 * shows the current position.
	 */
	private IndexFlag indexFlag;

	public void setList(Object list) {
		this.list = list;
	}

	public void setVar(String var) {
		this.var = var;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int doStartTag() throws JspException {
		Object o = list;
		index = 0;
		indexFlag = new IndexFlag(index);
		if(null != flag && flag.trim().length()>0){
			pageContext.setAttribute(flag, indexFlag);
		}
		if (o != null) {
			if (o instanceof Map<?, ?>) {
				map = (Map<?, ?>) o;
				// The iterator walks the keys, and each key is swapped for its value below, so
				// values come out in key-set order.
				it = map.keySet().iterator();
			}
			if (o instanceof Collection<?>) {
				it = ((Collection<?>) o).iterator();
			}
		}
		// A null list or one of any other type leaves no iterator, and the body is skipped
		// entirely.
		if (it != null) {
			if (it.hasNext()) {
				o = it.next();
				if (map != null)
					o = map.get(o);
				pageContext.setAttribute(var, o);
				// Post-increment: the first item gets id 0, and index moves on to 1 for the next
				// round.
				indexFlag.setId(index++);
				return EVAL_BODY_INCLUDE;
			} else {
				return SKIP_BODY;
			}
		} else {
			return SKIP_BODY;
		}
	}

	public int doAfterBody() throws JspException {
		if (it != null) {
			if (it.hasNext()) {
				Object o = it.next();
				if (map != null)
					o = map.get(o);
				pageContext.setAttribute(var, o);
				indexFlag.setId(index++);
				return EVAL_BODY_AGAIN;
			} else {
				return SKIP_BODY;
			}
		} else {
			return SKIP_BODY;
		}
	}

	public int doEndTag() throws JspException {
		this.list = null;
		this.it = null;
		// A non-null map makes each item be looked up as a key, so it must not carry over into a
		// use with a Collection.
		this.map = null;
		this.var = null;
		this.index = 0;
		return EVAL_PAGE;
	}
	
	public static class IndexFlag{
		
		private int id;

		public IndexFlag(int id){
			this.id = id;
		}
		
		public void setId(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
		
	}

}
