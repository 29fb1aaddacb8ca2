package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * One test a job of JOBS.md, over HTTP against the example app that the build starts in Jetty.
 */
public class ExampleIT {
	private static final String BASE = "http://localhost:" + System.getProperty("it.port", "8080");

	static class Reply {
		int status;
		HttpURLConnection connection;
		byte[] bytes;
		String body;

		String header(String name) {
			return connection.getHeaderField(name);
		}
	}

	static Reply request(String method, String path, String contentType, byte[] body, String... headers) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
		connection.setInstanceFollowRedirects(false);
		connection.setRequestMethod(method);
		for (int i = 0; i < headers.length; i += 2) {
			connection.setRequestProperty(headers[i], headers[i + 1]);
		}
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			connection.getOutputStream().write(body);
		}
		Reply reply = new Reply();
		reply.connection = connection;
		reply.status = connection.getResponseCode();
		InputStream in = reply.status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int count; in != null && (count = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, count);
		}
		reply.bytes = bytes.toByteArray();
		reply.body = new String(reply.bytes, "utf-8");
		return reply;
	}

	static Reply get(String path, String... headers) throws Exception {
		return request("GET", path, null, null, headers);
	}

	static Reply post(String path, String contentType, String body) throws Exception {
		return request("POST", path, contentType, body.getBytes("utf-8"));
	}

	static String date(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(0));
	}

	@Test
	public void startLoadsTheConfigAndTheFileItIncludes() throws Exception {
		assertEquals("hello from exec", get("/hello.do").body);
		assertEquals("hello from exec", get("/plain.do").body);
	}

	@Test
	public void dispatchRunsExecOrTheNamedMethodElse404Or500() throws Exception {
		assertEquals("hello from exec", get("/hello@.do").body);
		assertTrue(get("/hello@page.do").body.contains("Hello Li Lei"));
		assertEquals(404, get("/nothing.do").status);
		assertEquals(404, get("/hello@nothing.do").status);
		assertEquals(404, get("/folder/").status);
		Reply failed = get("/hello@fail.do");
		assertEquals(500, failed.status);
		assertTrue(failed.body.contains("IllegalStateException: failed on purpose"));
		assertTrue(failed.body.contains("at example.HelloAction.fail"));
	}

	@Test
	public void parametersFromQueryAndBodyDecodedWithTheCharset() throws Exception {
		String expected = "a=1[1, 2]\nb=中[中]\n2";
		assertEquals(expected, get("/hello@params.do?a=1&a=2&b=%E4%B8%AD").body);
		assertEquals(expected, post("/hello@params.do", "application/x-www-form-urlencoded", "a=1&a=2&b=%E4%B8%AD").body);
	}

	@Test
	public void formBindingConvertsAndFillsServletTypes() throws Exception {
		assertEquals("[{\"age\":30,\"born\":\"2020-01-02\",\"method\":\"GET\",\"name\":\"Li\",\"note\":\"kept\",\"vip\":true},"
				+ "{\"age\":0,\"born\":\"\",\"method\":\"GET\",\"name\":\"Han\",\"note\":\"kept\",\"vip\":false}]",
				get("/form@bind.do?name=Li&age=30&born=2020-01-02&vip=true&user.name=Han").body);
	}

	@Test
	public void uploadGivesFilesAndFieldsThenDropsTheFiles() throws Exception {
		String boundary = "----garbenex";
		String file = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"doc\"; filename=\"a.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nline1\r\nline2\r\n";
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\nReport\r\n"
				+ file + file.replace("a.txt", "b.txt") + "--" + boundary + "--\r\n";
		String[] lines = post("/form@upload.do", "multipart/form-data; boundary=" + boundary, body).body.split("\r?\n");
		assertEquals("title=Report", lines[0]);
		assertTrue(lines[1].matches("a.txt\\|12\\|.*text/plain\\|line1"));
		String[] second = lines[4].split("\\|");
		assertEquals("line2", second[0]);
		assertFalse(new File(second[1]).exists());
		assertEquals("a.txt", lines[5]);

		String cut = ".cut" + System.currentTimeMillis();
		String part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"doc\"; filename=\"a" + cut + "\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nline1\r\n";
		try (Socket socket = new Socket("localhost", Integer.parseInt(System.getProperty("it.port", "8080")))) {
			socket.getOutputStream().write(("POST /form@upload.do HTTP/1.1\r\nHost: localhost\r\nConnection: close\r\nContent-Type: multipart/form-data; boundary="
					+ boundary + "\r\nContent-Length: " + (part.length() + 100) + "\r\n\r\n" + part).getBytes("utf-8"));
			socket.shutdownOutput();
			socket.getInputStream().read();
		}
		String tmp = System.getenv("TMP") != null ? System.getenv("TMP") : System.getProperty("java.io.tmpdir");
		assertEquals(0, new File(tmp).list((dir, name) -> name.endsWith(cut)).length);
	}

	@Test
	public void resultsForwardRedirectAndChain() throws Exception {
		assertTrue(get("/hello@again.do").body.contains("Hello Li Lei"));
		assertTrue(get("/hello@chain.do").body.contains("Hello Li Lei"));
		Reply redirect = get("/hello@away.do");
		assertEquals(302, redirect.status);
		assertEquals(BASE + "/pages/done.jsp?name=a+b%26c", redirect.header("Location"));
		assertEquals(BASE + "/hello@page.do?name=Han+Meimei", get("/hello@back.do").header("Location"));
	}

	@Test
	public void xmlMethodWithRelativeAddrAndNoBaseForwardsToIt() throws Exception {
		assertTrue(get("/plain@page.do").body.contains("Hello Li Lei"));
	}

	@Test
	public void annotationsGivePathBaseAndAddress() throws Exception {
		assertTrue(get("/annotated@page.do").body.contains("Hello annotated"));
		assertEquals(404, get("/from-xml.do").status);
		assertEquals(BASE + "/hello@page.do", get("/annotated@back.do").header("Location"));
	}

	@Test
	public void singletonKeepsItsInstancePrototypeGetsANewOne() throws Exception {
		int first = Integer.parseInt(get("/count.do").body);
		assertEquals(first + 1, Integer.parseInt(get("/count.do").body));
		assertEquals("1", get("/fresh.do").body);
		assertEquals("1", get("/fresh.do").body);
	}

	@Test
	public void springBeansAsActions() throws Exception {
		int first = Integer.parseInt(get("/spring/count.do").body);
		assertEquals(first + 1, Integer.parseInt(get("/spring/count.do").body));
		assertEquals("1", get("/spring/fresh.do").body);
		assertEquals("1", get("/spring/fresh.do").body);
	}

	@Test
	public void responsesAndRequestState() throws Exception {
		Reply json = get("/response@json.do");
		assertEquals("application/json;charset=utf-8", json.header("Content-Type"));
		String day = new Date(0).toLocaleString();
		assertEquals("{\"name\":\"Li \\\"Lei\\\"\",\"day\":\"" + day + "\",\"list\":[1,\"" + day + "\"]}", json.body);
		day = date("yyyy-MM-dd");
		assertEquals("{\"name\":\"Li \\\"Lei\\\"\",\"day\":\"" + day + "\",\"list\":[1,\"" + day + "\"]}", get("/response@jsonDate.do").body);
		Reply xml = get("/response@xml.do");
		assertEquals("text/xml;charset=utf-8", xml.header("Content-Type"));
		assertEquals("<a>中</a>", xml.body);
		xml = get("/response@xmlCharset.do");
		assertEquals("text/xml; charset=GBK", xml.header("Content-Type"));
		assertEquals("<a>中</a>", new String(xml.bytes, "GBK"));
		assertEquals("v\nnull\nsession|true|utf-8\n/response@print.do|true|utf-8\nwytrue1.5", get("/response@print.do").body);
	}

	@Test
	public void jqueryWithETag() throws Exception {
		Reply js = get("/garbenex/web/js/jquery.do");
		assertEquals(200, js.status);
		assertTrue(js.body.startsWith("/*! jQuery v1.7.2"));
		assertEquals(304, get("/garbenex/web/js/jquery.do", "If-None-Match", js.header("ETag")).status);
		Reply posted = post("/garbenex/web/js/jquery.do", "text/plain", "x");
		assertEquals(500, posted.status);
		assertTrue(posted.body.contains("bad request"));
	}

	@Test
	public void everyTagOfTheLibrary() throws Exception {
		String page = get("/response@tags.do").body;
		for (String expected : new String[] {
				"base=[] extension=[.do] furl=[/hello@page.do]",
				"<a href=\"/hello@page.do?name=x\" target=\"_self\" id=\"link\" title=\"go\">link</a>",
				"<script language=\"javascript\" type=\"text/javascript\" src=\"/garbenex/web/js/jquery.do\"></script>",
				"<link rel=\"stylesheet\" type=\"text/css\" href=\"/css/site.css\" media=\"screen\" />",
				"<script type=\"text/javascript\" src=\"/js/site.js\" charset=\"utf-8\"></script>",
				"bean=[&lt;Li&gt;] json=[{\\\"age\\\":0,",
				"datetime=[" + date("yyyy/MM/dd") + "]",
				"if=[shown]",
				"list=[0:a;1:b;] map=[7;]",
				"\\\"note\\\":\\\"say \\\\\\\"hi\\\\\\\"\\\"",
				"money=[12.50] number=[一千零二十四|一千零一|一千一百] unit=[2 KB]",
				"thumbImage=[photo/120.jpg] write=[&lt;b&gt;&nbsp;x]" }) {
			assertTrue(expected, page.contains(expected));
		}
	}

	@Test
	public void formTagSubmitsToTheAction() throws Exception {
		Matcher form = Pattern.compile("<form action=\"([^\"]*)\" name=\"f\" class=\"box\">(.*)</form>").matcher(get("/response@tags.do").body);
		assertTrue(form.find());
		assertEquals("/hello@params.do", form.group(1));
		assertTrue(form.group(2).contains("<input name=\"field\" value=\"v\"/>"));
		assertEquals("field=v[v]\n1", get(form.group(1) + "?field=v").body);
	}

	@Test
	public void webConfigFromWebXml() throws Exception {
		assertEquals("*.do|utf-8|.do|/garbenex/web/js/jquery.do", get("/response@config.do").body);
	}
}
