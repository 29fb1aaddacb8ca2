package example;

import com.garbenex.web.ActionForward;
import com.garbenex.web.XAction;
import com.garbenex.web.annotation.Action;
import com.garbenex.web.annotation.Address;
import com.garbenex.web.annotation.Type;

/**
 * Its path and base come from @Action, its results from @Address.
 */
@Action(path = "/annotated", base = "/pages/")
public class AnnotatedAction extends XAction {

	@Address("hello.jsp")
	public ActionForward page() throws Exception {
		setAttribute("who", "annotated");
		return null;
	}

	@Address(value = "/hello@page", type = Type.redirectAction)
	public ActionForward back() throws Exception {
		return null;
	}
}
