/*
 * Groups actions that test output helpers: JSON with and without a date pattern, XML with the
 * default or a given charset, and raw printing of attributes, session, paths and charsets. Others
 * set request attributes for a tags page or print web config values.
 */
package example;

import com.garbenex.web.ActionForward;
import com.garbenex.web.CWebConfigFactory;
import com.garbenex.web.IWebConfig;
import com.garbenex.web.XAction;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Responses, request state, the web config, and the data of the tags page.
 */
public class ResponseAction extends XAction {

	/**
	 * Fixed sample with an embedded quote and the epoch Date both at top level and inside a list,
	 * so the JSON output shows quoting and nested dates; LinkedHashMap keeps the keys in insertion
	 * order.
	 */
	private Map<String, Object> data() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("name", "Li \"Lei\"");
		map.put("day", new Date(0));
		map.put("list", Arrays.asList(1, new Date(0)));
		return map;
	}

	public ActionForward json() throws Exception {
		responseJSON(data());
		return null;
	}

	public ActionForward jsonDate() throws Exception {
		// Dates use the given pattern, so new Date(0) becomes 1970-01-01 in UTC but 1969-12-31 in
		// zones west of it.
		responseJSON(data(), "yyyy-MM-dd");
		return null;
	}

	public ActionForward xml() throws Exception {
		responseXML("<a>中</a>");
		return null;
	}

	public ActionForward xmlCharset() throws Exception {
		// Same content, with GBK given explicitly instead of the default charset.
		responseXML("<a>中</a>", "GBK");
		return null;
	}

	public ActionForward print() throws Exception {
		setAttribute("k", "v");
		println(getAttribute("k"));
		removeAttribute("k");
		// Printed after removal, so this line shows the attribute as absent.
		println(getAttribute("k"));
		getSession().setAttribute("s", "session");
		println(getSession().getAttribute("s") + "|" + getRealPath("/WEB-INF/web.xml").endsWith("web.xml") + "|" + getDefaultCharset());
		println(getRequest().getRequestURI() + "|" + (getResponse() != null) + "|" + getApplication().getAttribute("__sys__charset_"));
		write("w");
		// Writes one char starting at offset 1, so only y is sent.
		write(new char[] {'x', 'y'}, 1, 1);
		print(true);
		print(1.5);
		flush();
		return null;
	}

	/**
	 * Values give the page markup characters and quotes to escape, a list, a map, a date and
	 * numbers to format.
	 */
	public ActionForward tags() throws Exception {
		Person person = new Person();
		person.setName("<Li>");
		person.setNote("say \"hi\"");
		setAttribute("person", person);
		setAttribute("names", Arrays.asList("a", "b"));
		Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
		scores.put("x", 7);
		setAttribute("scores", scores);
		setAttribute("day", new Date(0));
		setAttribute("price", 12.5);
		setAttribute("count", 1024);
		setAttribute("bytes", 2048);
		setAttribute("html", "<b> x");
		return null;
	}

	public ActionForward config() throws Exception {
		// Reads the configuration from a static factory rather than from the request.
		IWebConfig config = CWebConfigFactory.getWebConfig();
		print(config.getServletMapping("action") + "|" + config.getServletInitParam("action", "charset") + "|"
				+ config.getActionExtension() + "|" + config.getAjaxMapping());
		return null;
	}
}
