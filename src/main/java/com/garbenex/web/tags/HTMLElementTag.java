/*
 * Builds the attribute text of an HTML start tag for subclasses. Each attribute setter the
 * container calls appends a fragment such as class="btn" to one shared buffer, in the order the
 * setters run. Subclasses read the joined text with getProperties when they write their element
 * and empty it with clearProperties.
 */
package com.garbenex.web.tags;

import javax.servlet.jsp.tagext.TagSupport;

public abstract class HTMLElementTag extends TagSupport {

	private static final long serialVersionUID = -1338793301642035874L;

	/**
	 * Each fragment starts with a space, so setStyleName("btn") then setTitle("Go") give `
	 * class="btn" title="Go"`. The buffer lives as long as the handler instance and keeps growing
	 * across uses until clearProperties runs.
	 */
	private StringBuffer content = new StringBuffer();

	/**
	 * 设置css样式名称。
	 */
	public void setStyleName(String value) {
		// A null value or one that is only whitespace, such as "  ", adds nothing; every attribute
		// setter below uses the same check.
		if (null != value && value.trim().length() > 0)
			content.append(" class=\"" + value + "\"");
	}

	/**
	 * 设置当前元素ID。
	 */
	public void setStyleId(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" id=\"" + value + "\"");
	}

	/**
	 * 当用户在页面上点击当前元素事执行的代码。
	 */
	public void setClick(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" onclick=\"" + value + "\"");
	}

	/**
	 * 当用户在页面上双击当前元素事执行的代码。
	 */
	public void setDbclick(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" ondblclick=\"" + value + "\"");
	}

	/**
	 * 当用户让当前元素失去焦点时执行的代码。
	 */
	public void setBlur(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" onblur=\"" + value + "\"");
	}

	/**
	 * 当当前元素获得焦点时执行的代码。
	 */
	public void setFocus(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" onfocus=\"" + value + "\"");
	}

	/**
	 * 当用户在当前元素上按下F1功能键时所执行的代码。
	 */
	public void setHelp(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" onhelp=\"" + value + "\"");
	}

	/**
	 * 当用户在当前元素上按下键盘上任意键时所执行的代码。
	 */
	public void setKeydown(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" onkeydown=\"" + value + "\"");
	}

	/**
	 * 当当前元素的按键松开时执行的代码。
	 */
	public void setKeyup(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" onkeyup=\"" + value + "\"");
	}

	/**
	 * 当当前元素的鼠标键按下时执行的代码。
	 */
	public void setMousedown(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" onmousedown=\"" + value + "\"");
	}

	/**
	 * 当用户在当前元素上移开鼠标时执行的代码。
	 */
	public void setMouseout(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" onmouseout=\"" + value + "\"");
	}

	/**
	 * 当鼠标悬浮在当前元素上时执行的代码。
	 */
	public void setMouseover(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" onmouseover=\"" + value + "\"");
	}

	/**
	 * 当当前元素的鼠标键松开时执行的代码。
	 */
	public void setMouseup(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" onmouseup=\"" + value + "\"");
	}

	/**
	 * 当用户持续按键时执行事件
	 */
	public void setKeypress(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" onkeypress=\"" + value + "\"");
	}

	/**
	 * 当鼠标在当前元素上移动时所执行的代码。
	 */
	public void setMousemove(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" onmousemove=\"" + value + "\"");
	}

	/**
	 * 元素的标题。
	 */
	public void setTitle(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" title=\"" + value + "\"");
	}

	/**
	 * 元素的内联样式。
	 */
	public void setCssText(String value) {
		if (null != value && value.trim().length() > 0)
			content.append(" style=\"" + value + "\"");
	}

	/**
	 * Later setters and getProperties work on the buffer passed here; passing null makes those
	 * calls throw.
	 */
	public void setContent(StringBuffer content) {
		this.content = content;
	}

	protected String getProperties() {
		// Returns the fragments with their leading spaces, ready to follow the element name
		// directly, or an empty string when nothing was set.
		return content.toString();
	}

	protected void clearProperties() {
		// Empties the buffer in place rather than replacing it, so a buffer given to setContent
		// stays the one in use.
		content.setLength(0);
	}

}
