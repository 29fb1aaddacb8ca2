/*
 * A servlet that serves a bundled jQuery script at a derived URL and passes every other request to
 * the action configured for its path. init picks the charset and stores it in the servlet context.
 * It reads this servlet's "*.ext" mapping, derives the script URL from it, loads the action
 * configuration, and caches the script bytes along with an ETag. service answers the script URL
 * from that cache. Otherwise it strips the extension, splits an optional "@method" suffix off the
 * path, looks up the action and hands the request to CActionHandler with the charset. All fields
 * are written in init and only read while serving requests.
 */
package com.garbenex.web;

import com.garbenex.web.log.LogFactory;
import com.garbenex.web.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.CodeSource;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ActionService extends HttpServlet {
	private static final Logger logger = LogFactory.getLogger(ActionService.class);
	
	/**
	 * Context attribute name under which init publishes the charset it chose.
	 */
	public static final String Charset_key = "__sys__charset_";
	
	public static final int ERR_CODE_404 = HttpServletResponse.SC_NOT_FOUND;
	public static final int ERR_CODE_500 = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
	/**
	 * Replaced in init only by a "charset" init parameter whose trimmed length exceeds three
	 * characters.
	 */
	private String charset = "utf-8";
	private ServletContext application;
	/**
	 * Keeps the leading dot, e.g. ".do" from a "*.do" mapping; stays null and extension_size stays
	 * 0 when the mapping is not of that form, so paths are then used whole.
	 */
	private String action_extension = null;
	private int extension_size = 0;
	private CMVCConfig mvconfig = null;
	private static final String JQUERY_RESOURCE_URL = "/com/garbenex/web/resource/jquery-1.7.2.min.js";
	/**
	 * For ".do" this becomes "/garbenex/web/js/jquery.do"; null means the script is not served.
	 */
	private String ajaxurl = null;
	private byte[] jscache = null;
	private String jstagkey = null;
	private static final String HTTP_AJAX_MAPPING = "/garbenex/web/js/jquery%s";

	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		String path_origin = request.getServletPath();

		// Checked before the extension is stripped, because the script URL ends with the same
		// extension as action paths; only GET is answered, and other methods get a 500.
		if(ajaxurl != null && ajaxurl.equals(path_origin)) {
			if("GET".equalsIgnoreCase(request.getMethod())) {
				this.responseAjaxResource(request, response);
			}else {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "bad request");
			}
			return;
		}

		if(path_origin.endsWith("/")) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		
		int length = path_origin.length()-extension_size;
		
		path_origin =path_origin.substring(0, length) ;

		PathParameter path = this.parsePathParameter(path_origin);
		
		// Null only when the path is empty after normalisation.
		if(path == null) {
			logger.warn("path request err");
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		
		// Looked up by the path alone, without the "@method" part.
		IActionConfig actionConfig = mvconfig.findAction(path.getPath());
		if(actionConfig != null) {
			new CActionHandler(actionConfig, request, response, application, path, charset).invoke();
		}else {
			logger.warn(String.format("action not found [%s].", path.getPath()));
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
		
	}
	private void responseAjaxResource(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String etag = request.getHeader("If-None-Match");
		
		// The ETag and type headers are set before the match check, so both the 304 and the full
		// response carry them.
		response.setHeader("ETag", this.jstagkey);
		response.setHeader("Content-Type", "application/javascript; charset=utf-8");
		
		// A matching If-None-Match gets 304 with an empty body; anything else gets the whole
		// cached script.
		if(etag != null && etag.equals(this.jstagkey)) {
			response.setHeader("Content-Length", "0");
			response.sendError(HttpServletResponse.SC_NOT_MODIFIED);
			return;
		}
		
		response.getOutputStream().write(this.jscache);
	}
	public void init(ServletConfig config) throws ServletException {
		
		application = config.getServletContext();
		
		String charset_v = config.getInitParameter("charset");
		if(charset_v != null && charset_v.trim().length() >3) {
			charset = charset_v;
		}
		application.setAttribute(Charset_key, charset);
		
		//以下是初始化映射对应的类
		CWebConfig.createInstance(application);

		CWebConfig wf  = (CWebConfig)CWebConfig.getInstance();
		
		String actionExtension = wf.getServletMapping(config.getServletName());
		
		// Only a "*.ext" mapping enables extension stripping and the script URL; substring(1)
		// drops the asterisk and keeps the dot.
		if(actionExtension != null && actionExtension.startsWith("*.")) {
			actionExtension = actionExtension.substring(1);
			this.action_extension = actionExtension;
			ajaxurl = String.format(HTTP_AJAX_MAPPING, actionExtension);
			wf.setAjaxMapping(this.ajaxurl);
			extension_size = this.action_extension.length();
		}
		
		// A null or non-wildcard mapping is passed on unchanged.
		wf.setActionExtension(actionExtension);

		// A configuration failure becomes a ServletException, so the servlet does not start.
		try {
			mvconfig = CConfigFactory.getFactory().getMvcConfig();
		} catch (Exception e) {
			throw new ServletException(e);
		}
		
		if(this.ajaxurl != null) {
			// Looks the resource up relative to this class first, then through the context class
			// loader; the leading slash is removed there because ClassLoader.getResource takes
			// names without it.
			URL res = ActionService.class.getResource(JQUERY_RESOURCE_URL);
			if(res == null) {
				String resName = JQUERY_RESOURCE_URL.substring(1);
				res = Thread.currentThread().getContextClassLoader().getResource(resName);
			}
			if(res == null) {
				this.ajaxurl = null;
				wf.setAjaxMapping(null);
			}else {
				CodeSource codeSource = ActionService.class.getProtectionDomain().
		        getCodeSource();
				File jarFile = new File(codeSource.getLocation().getPath());
				File rfile = null;
				// When the class is loaded from a jar, the tag is the jar's modification time and
				// length in hex, so it changes whenever the jar is replaced; otherwise it comes
				// from the resource file itself.
				if(jarFile.isFile()) {
					this.jstagkey = String.format("%x/%x", jarFile.lastModified(), jarFile.length());
				}else {
					rfile = new File(res.getPath());
					this.jstagkey = String.format("%x/%x", rfile.lastModified(), rfile.length());
				}
				
				InputStream fin = null;
				try {
					fin = res.openStream();
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					byte b[] = new byte[1024];
					int count = 0;
					while((count = fin.read(b))>0) {
						bao.write(b, 0, count);
					}
					fin.close();
					fin =null;
					this.jscache = bao.toByteArray();
				}catch(Exception e) {
					this.ajaxurl = null;
					wf.setAjaxMapping(null);
				}finally {
					if(fin != null) {
						try {
							fin.close();
						}catch(Exception ignore) {
							fin =null;
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Normalises the path through File, turns backslashes into "/" and collapses doubled slashes,
	 * then splits on "@". For example, "/user/list@save" gives path "/user/list" and method
	 * "save", while "/user/list@" or "a@b@c" keeps the method "exec".
	 */
	private PathParameter parsePathParameter(String path) {
		path = new File(path).toString().replace('\\', '/').replace("//", "/");
		if(path!= null && path.trim().length() > 0) {
			if(path.indexOf("@") == -1) {
				return new PathParameter(path);
			}else {
				String tmp[] = path.split("@");
				String method = "exec";
				if(tmp.length == 2 && tmp[1] != null && tmp[1].trim().length() > 0) {
					method = tmp[1];
				}
				return new PathParameter(tmp[0], method);
			}
		}
		return null;
	}
	/**
	 * An action path plus the name of the method to run on it.
	 */
	static class PathParameter{
		private String path;
		private String method="exec";//default, exec is special for non-method declare
		public PathParameter(String path, String method) {
			this.path = path;
			this.method = method;
		}
		public PathParameter(String path) {
			this.path = path;
		}
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
		public String getMethod() {
			return method;
		}
		public void setMethod(String method) {
			this.method = method;
		}
		
	}
}
