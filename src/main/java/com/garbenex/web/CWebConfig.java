/*
 * Reads the servlet definitions from the web application's /WEB-INF/web.xml once, when the
 * process-wide instance is created, and answers lookups of a servlet's URL pattern and init
 * parameters by servlet name. The private constructor does all parsing in two passes: servlet
 * elements first fill a name-keyed map, then servlet-mapping elements attach URL patterns to
 * entries already in that map. createInstance must run before getInstance or CWebConfigFactory
 * returns anything but null. The Ajax mapping and action extension are not read from web.xml; they
 * hold whatever the package-private setters last stored.
 */
package com.garbenex.web;

import com.garbenex.web.log.LogFactory;
import com.garbenex.web.log.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class CWebConfig implements IWebConfig {
	
	private static final Logger logger = LogFactory.getLogger(CWebConfig.class) ;
	
	/**
	 * Set by the first createInstance call and stays null until then.
	 */
	private static CWebConfig instance = null ;
	
	private ServletContext application ;
	
	/**
	 * Keyed by trimmed servlet name in document order; a later servlet element with the same name
	 * replaces the earlier entry.
	 */
	private Map<String , ServletInfo> servlets ;
	
	private String ajaxMapping ;
	
	private String actionExtension ;
	
	/**
	 * Synchronized so two threads cannot both build an instance; calls after the first ignore
	 * their context argument.
	 */
	static synchronized void createInstance(ServletContext application){
		if (instance == null) {
			instance = new CWebConfig(application) ;
		}
	}
	
	public static IWebConfig getInstance(){
		return instance ;
	}

	public String getServletMapping(String servletName) {
		ServletInfo info = servlets.get(servletName) ;
		if (info != null) {
			return info.getMapping() ;
		}
		return null;
	}
	
	/**
	 * Null when the servlet is unknown, the parameter is absent, or its param-value was blank.
	 */
	public String getServletInitParam(String servletName , String paramName){
		ServletInfo info = servlets.get(servletName) ;
		if (info != null) {
			return info.getInitParams().get(paramName) ;
		}
		return null;
	}
	
	void setAjaxMapping(String ajaxMapping) {
		this.ajaxMapping = ajaxMapping;
	}
	
	void setActionExtension(String actionExtension) {
		this.actionExtension = actionExtension;
	}

	public String getAjaxMapping() {
		return ajaxMapping;
	}

	public String getActionExtension() {
		return actionExtension;
	}

	private CWebConfig(ServletContext application){
		this.application = application ;
		servlets = new LinkedHashMap<String , ServletInfo>() ;
		// A missing web.xml leaves the map empty instead of failing, so every lookup then returns
		// null.
		InputStream xml = this.application.getResourceAsStream("/WEB-INF/web.xml") ;
		if (xml == null) {
			return;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance() ;
			DocumentBuilder builder = factory.newDocumentBuilder() ;
			Document document = builder.parse(xml) ;
			// getElementsByTagName matches at any depth, so elements with these tags nested deeper
			// in the document are also read.
			NodeList servletList = document.getElementsByTagName(NODE_SERVLET) ;
			int length = servletList.getLength() ;
			for (int i = 0 ; i < length ; i++) {
				ServletInfo info = new ServletInfo(null , null) ;
				Element element = (Element)servletList.item(i) ;
				String servletName = findServletBasicInfo(element , NODE_SERVLET_NAME) ;
				if (servletName == null) {
					continue;
				}
				// A servlet without a non-blank servlet-class is skipped entirely and so cannot
				// receive mappings later.
				String servletClass = findServletBasicInfo(element , NODE_SERVLET_CLASS) ;
				if (servletClass == null) {
					continue;
				}
				//init servlet param
				findServletInitParams(element , info) ;
				if (servletName != null && servletClass != null) {
					servlets.put(servletName, info) ;
				}
			}
			
			//init servlet-mapping
			NodeList mappingList = document.getElementsByTagName(NODE_SERVLET_MAPPING) ;
			// Mappings are handled only after every servlet is registered, so a mapping may appear
			// before its servlet in the file; mappings naming an unregistered servlet are dropped.
			length = mappingList.getLength() ;
			for (int i = 0 ; i < length ; i++) {
				Element element = (Element)mappingList.item(i) ;
				String servletName = findServletBasicInfo(element , NODE_SERVLET_NAME) ;
				if (servletName == null) {
					continue;
				}
				servletName = servletName.trim() ;
				ServletInfo info = servlets.get(servletName) ;
				if (info != null) {
					String mapping = findServletBasicInfo(element , NODE_URL_PATTERN) ;
					if (mapping != null && mapping.trim().length() >= 1) {
						mapping = mapping.trim() ;
						// Every pattern is kept in the list, while the mapping field is
						// overwritten so it holds the most recent one.
						info.getMappings().add(mapping) ;
						info.mapping = mapping ;
					}
				}
			}
			
		} catch (Exception e) {
			// A parse or DOM failure is logged, and the servlets registered before it stay in the
			// map.
			logger.error("parser web.xml err: \t" + e.getMessage()) ;
		}
	}
	
	/**
	 * For each init-param, scans only its direct element children, so a repeated param-name or
	 * param-value keeps the last one. A blank name skips the parameter, a blank value is stored as
	 * null, and a name repeated across init-param elements overwrites the earlier value.
	 */
	private void findServletInitParams(Element element , ServletInfo info){
		NodeList initParams = element.getElementsByTagName(NODE_INIT_PARAM) ;
		int length = initParams.getLength() ;
		for (int i = 0 ; i < length ; i++) {
			Element paramElement = (Element)initParams.item(i) ;
			
			String paramName = null ;
			String paramValue = null ;
			
			NodeList list = paramElement.getChildNodes() ;
			int len = list.getLength() ;
			for (int j = 0 ; j < len ; j++) {
				Node node = list.item(j) ;
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				if (NODE_PARAM_NAME.equals(node.getNodeName())) {
					String name = node.getTextContent() ;
					paramName = name != null && name.trim().length() >= 1 ? name.trim() : null ;
				}else if (NODE_PARAM_VALUE.equals(node.getNodeName())) {
					String value = node.getTextContent() ;
					paramValue = value != null && value.trim().length() >= 1 ? value.trim() : null ;
				}
			}
			if (paramName != null) {
				info.getInitParams().put(paramName, paramValue) ;
			}
		}
	}
	
	/**
	 * Returns the trimmed text of the first descendant with the given tag, or null when there is
	 * none or its text is only whitespace; for example, "  Foo " gives "Foo".
	 */
	private String findServletBasicInfo(Element element , String nodeName){
		NodeList list = element.getElementsByTagName(nodeName) ;
		if (list.getLength() > 0) {
			element = (Element)list.item(0) ;
			String text = element.getTextContent() ;
			text = text != null && text.trim().length() >= 1 ? text : null ;
			return text != null ? text.trim() : null ;
		}
		return null ;
	}
	
	
	
	/**
	 * Per-servlet record; the servlet's name lives in the map key, and its parameters and patterns
	 * live in the two collections created here.
	 */
	private static final class ServletInfo {
		private String servletName ;
		private String servletClass ;
		private List<String> mappings ;
		private Map<String , String> initParams ;
		private String mapping ;
		
		public ServletInfo(String servletName , String servletClass){
			this.mappings = new ArrayList<String>() ;
			this.initParams = new LinkedHashMap<String , String>() ;
			this.servletClass = servletClass ;
			this.servletName = servletName ;
		}
		
		Map<String , String> getInitParams(){
			return initParams ;
		}

		List<String> getMappings() {
			return mappings;
		}

		String getMapping() {
			return mapping;
		}
		
	}

}
