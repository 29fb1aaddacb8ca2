/*
 * Holds actions that each exercise one dispatch case: printing directly, setting a "who" request
 * attribute, returning a named forward, throwing an exception, and listing request parameters with
 * their values.
 */
package example;

import com.garbenex.web.ActionForward;
import com.garbenex.web.XAction;

import java.util.Arrays;
import java.util.Enumeration;

/**
 * Configured in drx-mvc.xml: dispatch, results (forward, redirect, ${name}, base) and parameters.
 */
public class HelloAction extends XAction {

	@Override
	public ActionForward exec() throws Exception {
		print("hello from exec");
		return null;
	}

	public ActionForward page() throws Exception {
		setAttribute("who", "Li Lei");
		return null;
	}

	public ActionForward again() throws Exception {
		return null;
	}

	public ActionForward away() throws Exception {
		// The space and ampersand in this value change meaning if placed unencoded into a URL
		// query string.
		setAttribute("who", "a b&c");
		return null;
	}

	public ActionForward back() throws Exception {
		setAttribute("who", "Han Meimei");
		return null;
	}

	public ActionForward chain() throws Exception {
		// The only action that returns a forward, naming "page" instead of returning null.
		return new ActionForward("page");
	}

	public ActionForward fail() throws Exception {
		throw new IllegalStateException("failed on purpose");
	}

	public ActionForward params() throws Exception {
		getResponse().setContentType("text/plain; charset=utf-8");
		for (Enumeration<String> names = getParameterNames(); names.hasMoreElements();) {
			String name = names.nextElement();
			// Shows one value beside the full array, so a repeated name such as a=1&a=2 lists both
			// entries in brackets.
			println(name + "=" + getParameter(name) + Arrays.toString(getParameters(name)));
		}
		print(getParameterMap().size());
		return null;
	}
}
