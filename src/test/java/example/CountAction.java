package example;

import com.garbenex.web.ActionForward;
import com.garbenex.web.XAction;

/**
 * Counts its own calls: a singleton answers 1, 2, ..., a prototype always 1.
 */
public class CountAction extends XAction {
	private int count;

	@Override
	public ActionForward exec() throws Exception {
		print(++count);
		return null;
	}
}
