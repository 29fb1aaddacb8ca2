/*
 * Builds the table that maps request paths to action configurations from XML files on the
 * classpath. load() requires the root file, then follows action-file source entries depth-first
 * and records every file reached in sourceMap. It then parses the actions elements of each
 * recorded file, the root included. Each action element becomes a CActionConfig stored in actions
 * under its final path, after any class-level Action annotation has overridden the XML base and
 * path. XML method entries are registered first and Address-annotated methods are merged in
 * afterwards. Both parsers are validating, so this object acts as their entity resolver and reads
 * the registered DTD from the classpath.
 */
package com.garbenex.web;

import com.garbenex.web.annotation.Action;
import com.garbenex.web.annotation.Address;
import com.garbenex.web.log.LogFactory;
import com.garbenex.web.log.Logger;
import com.garbenex.web.util.ApplicationContextUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class CMVCConfig implements EntityResolver {
	
    private final static Logger logger = LogFactory.getLogger(CMVCConfig.class);
    
    /**
     * Flat array of pairs. An even index holds a DTD public id and the next index holds a location
     * whose last segment names the classpath copy, which is why resolveEntity steps through the
     * array by two.
     */
    private final static String[] mvc_registrations ={
		"-//hx software//DTD mvc configuration 1.4//EN", "http://dtd.example/dtd/drx-mvc-1.4.dtd"
	};
	
	public CMVCConfig() {}
	
    /**
     * 根据publicID定位并读取本地的dtd文件
     *
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
    	
		for(int i=0; i < mvc_registrations.length; i+=2) {
			if(mvc_registrations[i].equals( publicId )) {
				String url = mvc_registrations[i+1];
				// The substring from the last slash keeps the slash, so a location such as
				// a/b/x.dtd gives /x.dtd, an absolute classpath path. With no slash, one is
				// prefixed so loadStream still receives an absolute path.
				int pos = url.lastIndexOf("/");	//查找路径符号 
				String path = "";
				if( pos != -1) {	//若找到了路径分隔符，则取分隔符后的文件名构建文件路径
					path = url.substring( pos );
				} else {	//找不到路径分隔符直接加/调整后作为路径
					path = "/" + url;
				}                    	
				InputStream stream = loadStream(path);
				// loadStream yields null for a missing or empty resource. Returning null from
				// resolveEntity makes the parser fall back to the systemId itself, which is
				// standard SAX behaviour.
				if( stream != null ) {
					return new InputSource(stream);
				} else{
					return null;
				}
				
			}
		}
		//未登记的publicId交由解析器按systemId默认处理
		return null;
    }
    
    /**
     * Reads a resource through Class.getResourceAsStream, so a leading / anchors the path at the
     * classpath root. The whole content is buffered and returned as a new in-memory stream. Any
     * read error is caught here, so callers only ever see null for a missing, unreadable or empty
     * resource.
     */
    InputStream loadStream(String path){
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	InputStream sc = null;
    	try{
    		sc = CConfigFactory.class.getResourceAsStream(path);
    		byte[] buf = new byte[1024];
        	int len = 0;
        	while( (len=sc.read(buf)) > 0  ) {
        		baos.write(buf, 0, len);
        	}
        	sc.close();
        	// Clearing the reference after a successful close tells the finally block that nothing
        	// is left open. A failure during reading leaves it set, so finally closes it.
        	sc = null;
    	} catch(Exception e) {
    		
    	} finally {
    		if( sc != null) {
    			try { sc.close(); } catch(Exception e) {} 
    			sc = null;
    		}
    	}
    	// Zero bytes read is reported the same way as a missing resource.
    	if( baos.size() > 0) {
    		return new ByteArrayInputStream( baos.toByteArray() );
    	} else {
    		return null;
    	}    	
    }
    
	/**
	 * Runs in two passes: load(CResource) first fills sourceMap, then every recorded URL is parsed
	 * for actions. sourceMap is a HashMap, so files are processed in no fixed order. When two
	 * files declare the same path, whichever file is parsed last wins in actions.
	 */
	public void load() throws ConfigException {
		CResource cr = new CResource("/drx-mvc.xml");
		// A missing root file is logged and thrown. Nested action-file sources that do not resolve
		// are skipped instead.
		if( !cr.validate()) {
			String err = String.format("file not found: %s", cr);
			ConfigException e = new ConfigException( err );
			logger.error( e );
			throw e;
		}
		load( cr );
		for(URL url :sourceMap.values()) {
			parseActionResource(url);
		}
	}
	
	/**
	 * Tri-state result. It returns null when the spring attribute is absent or equals default in
	 * any case, so the caller inherits the enclosing setting. Otherwise Boolean.parseBoolean
	 * applies: only true in any case gives TRUE, and other text such as yes gives FALSE.
	 */
	private Boolean isSupportSpring(Element cfg){
		if( cfg.hasAttribute( "spring" )) {
			String s = cfg.getAttribute("spring");
			if( "default".equalsIgnoreCase(s)) {
				return null;
			}
			return Boolean.parseBoolean( s );
		}
		return null;
	}
	
	/**
	 * A missing attribute and one holding only whitespace, such as class with two spaces, both
	 * count as blank.
	 */
	private boolean isBlankAttribute(Element cfg, String attr){
		if( !cfg.hasAttribute( attr )) {
			return true;
		}
		if( cfg.getAttribute(attr).trim().length() < 1 ) {
			return true;
		}
		return false;
	}
    
	/**
	 * Parses one recorded file and passes each actions element, found at any depth, to
	 * parseActionsElement together with its resolved spring flag. Any failure, including a
	 * ConfigException from deeper calls, is rewrapped as a ConfigException.
	 */
	private void parseActionResource(URL url) throws ConfigException{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // DTD validation depends on resolveEntity, registered as the entity resolver below, to
        // supply the local DTD copy.
        factory.setValidating(true);
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new ConfigException(e);
		}
        builder.setEntityResolver( this );
        InputStream stream = null;
        try{
        	stream = url.openStream();
        	Document doc = builder.parse(stream);
        	Element cfg = doc.getDocumentElement();
        	
        	Boolean supportSpring = isSupportSpring(cfg);
        	NodeList nodes = cfg.getElementsByTagName("actions");
        	if( nodes != null ) {
        		int len = nodes.getLength();
        		for(int i=0; i < len; i++) {
        			Element e = (Element)nodes.item( i );
        			// The element's own spring attribute wins. A null result falls back to the
        			// root's value, which may itself be null.
        			Boolean sp = isSupportSpring(e);
        			if( sp == null ) {
        				sp = supportSpring;
        			}
        			parseActionsElement( e, sp);
        		}
        	}
        	
        	stream.close();
        	stream = null;
        } catch(Exception e) {
        	throw new ConfigException( e );
        } finally {
        	if( stream != null ){
        		try{ stream.close(); } catch(Exception e){} 
        		stream = null;
        	}
        }
	}
	
	/**
	 * A class that cannot be loaded and one that is not an XAction subtype raise ConfigException
	 * with different messages. asSubclass throws ClassCastException on a mismatch, and the empty
	 * catch turns that into the second message.
	 */
	@SuppressWarnings("unchecked")
	public Class<? extends XAction> createActionClass(String className) throws ConfigException {
		Class<?> c = null;
		try {
			c = Class.forName( className );
		} catch (Exception e) {
			throw new ConfigException( String.format("load class failed: %s", className ));
		}
		try {
			return c.asSubclass(XAction.class);
		} catch (Exception e) {
			
		}
		throw new ConfigException( String.format("%s is not type of com.garbenex.web.XAction", className ));
	}
	
	/**
	 * Uses the no-argument constructor. Any reflective or constructor failure becomes a
	 * ConfigException naming the class.
	 */
	public XAction createActionInstance(Class<? extends XAction> clz) throws ConfigException {
		try {
			return clz.newInstance();
		} catch (Exception e) {}
		throw new ConfigException(String.format("create instance failed for '%s'",  clz.getName() ));
	}
	
	/**
	 * For each action element, resolves base, path, scope and the spring flag, then obtains the
	 * class and applies its Action annotation. It builds and registers the CActionConfig, then
	 * adds XML methods, annotated methods and a default exec entry.
	 */
	private void parseActionsElement( Element cfg, Boolean supportSpring ) throws ConfigException {
		// A missing or blank base on the group leaves base null, so an action without its own base
		// gets no prefix.
		String base = null;
		if( cfg.hasAttribute("base") ) {
			String s = cfg.getAttribute("base");
			if( s != null && s.trim().length() > 0 ) {
				base = s.trim();
			} else {
				base = null;
			}
		}
		// Matches action elements at any depth below this actions element.
		NodeList nodes = cfg.getElementsByTagName("action");
		final int size = nodes.getLength();
		for(int i=0; i<size; i++) {
			Element e = (Element)nodes.item( i );
			
			String ab = null;
			if( e.hasAttribute("base") ) {
				String s = e.getAttribute("base");
				if( s != null && s.trim().length() > 0 ) {
					ab = s.trim();
				} else {
					ab = base;
				}
			} else {
				ab = base;
			}
			
			// class and path are both required. The error message names the enclosing actions
			// element, not the action.
			if( isBlankAttribute(e, "class") ) {
				throw new ConfigException(String.format("attribute '%s' for '%s' is blank", "class", cfg.getNodeName()));
			}
			String className = e.getAttribute("class");
			
			if( isBlankAttribute(e, "path") ) {
				throw new ConfigException(String.format("attribute '%s' for '%s' is blank", "path", cfg.getNodeName()));
			}
			String path = e.getAttribute("path");
			
			// Scope defaults to singleton. Any value for which Scope.get returns null stops the
			// load.
			Scope scope = Scope.singleton;
			if( !isBlankAttribute(e, "scope") ) {
				scope = Scope.get(e.getAttribute("scope"));
				if( scope == null ) {
					throw new ConfigException(String.format("scope config '%s' for class '%s' is not in 'singleton' or 'prototype'", e.getAttribute("scope"), className));
				}
			}
			
			// An explicit TRUE takes the Spring branch. null or FALSE uses plain reflection.
			Boolean sp = isSupportSpring(e);
			if( sp == null) {
				sp = supportSpring;
			}
			
			Class clz = null;
			CActionConfig action = null;
			if( sp != null && sp ) {
				// In this branch the XML scope attribute is not consulted. Singleton status is
				// asked of ApplicationContextUtil by class name instead.
				clz = ApplicationContextUtil.getType( className );
				AnnotationActionConfig addition = getAnnotationActionConfigFromClass(clz);
				if( addition != null ) {
					if( addition.getBase() != null ) {
						// Annotation values replace the XML ones whenever they differ ignoring
						// case, with a warning each time. A null ab counts as differing, because
						// equalsIgnoreCase(null) is false, so it is also replaced with a warning.
						if( !addition.getBase().equalsIgnoreCase(ab)) {
							String s = String.format("overrite base for %s from [%s] to [%s]", className, ab, addition.getBase());
							ab = addition.getBase();
							logger.warn(s);
						}
					}
					if( addition.getPath() != null ) {
						if( !addition.getPath().equalsIgnoreCase(path)) {
							String s = String.format("overrite path for [%s] from [%s] to [%s]", className, path, addition.getPath());
							path = addition.getPath();
							logger.warn(s);
						}
					}
				}
				if( ApplicationContextUtil.isSingleton(className) ) {
					XAction bean = ApplicationContextUtil.getBean(className);
					action = new CActionConfig(className, clz, path, true, bean); 
					// Keyed by the path after any annotation override, so a later action with the
					// same path replaces this one.
					actions.put(path, action);
				} else {
					action = new CActionConfig(className, clz, path, true, null); 
					actions.put(path, action);
				}
			} else {
				clz = createActionClass(className);
				AnnotationActionConfig addition = getAnnotationActionConfigFromClass(clz);
				if( addition != null ) {
					if( addition.getBase() != null ) {
						// Unlike the Spring branch, a null base is filled from the annotation
						// without a warning. Only a differing non-null value logs a warning.
						if( ab == null ) {
							ab = addition.getBase();
						} else {
							if( !addition.getBase().equalsIgnoreCase(ab)) {
								String s = String.format("overrite base for [%s] from [%s] to [%s]", className, ab, addition.getBase());
								ab = addition.getBase();
								logger.warn(s);
							}
						}
					}
					if( addition.getPath() != null ) {
						if( path == null ) {
							path = addition.getPath();
						} else {
							if( !addition.getPath().equalsIgnoreCase(path)) {
								String s = String.format("overrite path for [%s] from [%s] to [%s]", className, path, addition.getPath());
								path = addition.getPath();
								logger.warn(s);
							}
						}
						
					}
				}
				// A singleton is instantiated once here, so a class without a usable no-argument
				// constructor fails at load time. Prototype scope stores null.
				if( scope == Scope.singleton ) {
					XAction instance = createActionInstance(clz);
					action = new CActionConfig(className, clz, path, false, instance); 
					actions.put(path, action);
				} else {
					action = new CActionConfig(className, clz, path, false, null);
					actions.put(path, action);
				}
			}
			// The base must be set before methods are parsed, because both method parsers prefix
			// relative addresses with action.getBase().
			action.setBase(ab);
			parseActionMethod( e.getElementsByTagName("method"), action);
			// Annotated methods run after the XML entries, so an XML entry with the same name is
			// updated rather than replaced.
			parseClassAnnotationMethods(clz, className, action);
			// Guarantees an exec entry with dispatcher type and no address. getActionMethod may
			// return null, and CMethod.invoke then returns null.
			if( action.findMethod("exec") == null ) {
				Method method = getActionMethod("exec", action.getClazz());
				CMethod m = new CMethod( method, "exec", null, CLocationType.dispatcher);
				action.getMethods().put("exec", m) ;
			}
		}
	}
	
	/**
	 * Returns null when Address is absent or when an exception occurs. The value is copied only
	 * when it is non-blank after trimming.
	 */
	public AnnotationMethodConfig getAnnotationMethodConfig(Method method ) {
		try {
			if( !method.isAnnotationPresent(Address.class)) {
				return null;
			}
			AnnotationMethodConfig config = new AnnotationMethodConfig();
			Address anno = method.getAnnotation(Address.class);
			if( anno.value() != null && anno.value().trim().length() > 0 ) {
				config.setValue( anno.value().trim());
			}
			if( anno.type() != null ) {
				config.setType( anno.type() );
			}
			return config;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Returns null when the class lacks Action. base and path are copied only when non-blank after
	 * trimming, so a blank annotation attribute leaves the XML value in force.
	 */
	public AnnotationActionConfig getAnnotationActionConfigFromClass( Class<?> clz ) {
		try {
			if( !clz.isAnnotationPresent(Action.class)) {
				return null;
			}
			AnnotationActionConfig config = new AnnotationActionConfig();
			Action action = clz.getAnnotation(Action.class);
			if( action.base() != null && action.base().trim().length() > 0 ) {
				config.setBase( action.base().trim());
			}
			if( action.path() != null && action.path().trim().length() > 0 ) {
				config.setPath( action.path().trim());
			}
			return config;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Walks action-file source entries depth-first, matching them anywhere in the document.
	 * Callers pass only resources that validate; otherwise both the key and the URL are null.
	 * Sources that do not resolve are skipped without error.
	 */
	public void load( CResource cr ) throws ConfigException{
		if( sourceMap.get( cr.getKey() ) != null ) {
			return;
		}
		// The resource is recorded before parsing, so a file reached twice, including through a
		// cycle back to itself, returns at the check above. Keys are lower-cased, so paths
		// differing only in case count as one file.
		sourceMap.put(cr.getKey(), cr.getUrl());
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(true);
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new ConfigException(e);
		}
        builder.setEntityResolver( this );
        InputStream stream = null;
        try{
        	stream = cr.getUrl().openStream();
        	Document doc = builder.parse(stream);
        	NodeList nodes = doc.getElementsByTagName("action-file");
        	int size = nodes.getLength();
        	for(int i=0; i < size; i++) {
        		Element e = (Element)nodes.item(i);
        		String s = e.getAttribute( "source" );
        		if( s != null && s.trim().length() > 0 ) {
        			// Each source goes through CResource, so it may carry a classpath: prefix and
        			// be either absolute or class-loader relative.
        			CResource item = new CResource(s);
        			if( item.validate() ) {
        				load( item );
        			}        			
        		}
        	}

        	stream.close();
        	stream = null;
        } catch(Exception e) {
        	throw new ConfigException( e );
        } finally {
        	if( stream != null ){
        		try{ stream.close(); } catch(Exception e){} 
        		stream = null;
        	}
        }
	}
	/**
	 * Looks for a no-argument method, first among any-visibility methods declared on the class
	 * itself, then among public methods including inherited ones, and returns null if neither
	 * finds it. For example, a protected exec inherited from a superclass is found by neither
	 * lookup.
	 */
	public Method getActionMethod(String name, Class<?> clz ) throws ConfigException {
    	try {
			Method m = clz.getDeclaredMethod(name);
			m.setAccessible(true);
			return m;
		} catch (Exception e) { }
    	try {
    		Method m = clz.getMethod(name);
    		m.setAccessible(true);
			return m;
		} catch (Exception e) { }
    	return null;
	}
	
	/**
	 * Collects Address-annotated methods from both public and declared lookups into a set, so a
	 * method found by both appears once. Each must take no parameters and return exactly
	 * ActionForward; a subclass return type is rejected. An already registered name has its
	 * address and type overwritten by the annotation's non-null values. Any other name gets a new
	 * CMethod.
	 */
	private void parseClassAnnotationMethods(Class<?> clz, String name, CActionConfig action ) throws ConfigException{
		Set<Method> set = new HashSet<Method>();
		Method[] methods = null;
		try {
			methods = clz.getMethods();
			if( methods != null ) {
				for(Method m : methods) {
					if( m.isAnnotationPresent(Address.class)) {
						set.add(m);
					}
				}
			}
		} catch( Exception e) {
			
		}
		try {
			methods = clz.getDeclaredMethods();
			if( methods != null ) {
				for(Method m : methods) {
					if( m.isAnnotationPresent(Address.class)) {
						set.add(m);
					}
				}
			}
		} catch( Exception e) {
			
		}
		
		for(Method m : set) {
			if( m.getParameterCount() > 0 ) {
    			throw new ConfigException( String.format("action method '%s' should be empty parameters '%s'", m.getName(), name));
    		}
			if( !ActionForward.class.equals( m.getReturnType())) {
    			throw new ConfigException( String.format("return type for method '%s' of '%s' must be 'com.garbenex.web.ActionForward'", m.getName(), name));
    		}
			
			AnnotationMethodConfig amc = getAnnotationMethodConfig(m);
			IMethod mc = action.getMethods().get(m.getName());
			if( mc != null ) {
				CMethod cm = (CMethod)mc;
				// A relative value is appended directly to the base with no separator added. For
				// example, base /user/ and value list.jsp give /user/list.jsp, and base /user
				// gives /userlist.jsp.
				if( amc.getValue() != null && !amc.getValue().startsWith( "/") && action.getBase() != null ) {
					cm.setAddr( action.getBase() + amc.getValue() );
				} else if( amc.getValue() != null ) {
					cm.setAddr( amc.getValue() );
				}
				if( amc.getType() != null ) {
					CLocationType lt = null;
					// Each annotation type maps to its matching CLocationType. Any other constant
					// falls back to dispatcher.
					switch( amc.getType() ) {
					case dispatcher:
						lt = CLocationType.dispatcher;
						break;
					case dispatcherAction:
						lt = CLocationType.dispatcheraction;
						break;
					case redirect:
						lt = CLocationType.redirect;
						break;
					case redirectAction:
						lt = CLocationType.redirectaction;
						break;
					default:
						lt = CLocationType.dispatcher;
						break;
					}
					cm.setType(lt);
				}
  			} else {
				CLocationType lt = null;
				switch( amc.getType() ) {
				case dispatcher:
					lt = CLocationType.dispatcher;
					break;
				case dispatcherAction:
					lt = CLocationType.dispatcheraction;
					break;
				case redirect:
					lt = CLocationType.redirect;
					break;
				case redirectAction:
					lt = CLocationType.redirectaction;
					break;
				default:
					lt = CLocationType.dispatcher;
					break;
				}
				CMethod cm = null;
				if( amc.getValue() != null && !amc.getValue().startsWith( "/") && action.getBase() != null ) {
					cm = new CMethod(m, m.getName(), action.getBase() + amc.getValue(), lt);
				} else {
					cm = new CMethod(m, m.getName(), amc.getValue(), lt);
				}
				action.getMethods().put(m.getName(), cm) ;
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void parseActionMethod( NodeList nodes, CActionConfig action ) throws ConfigException {
		int size = nodes.getLength();
		for(int m=0; m<size; m++ ) {
			Element e = (Element)nodes.item(m);
			if( !"method".equals(e.getNodeName())) {
				continue;
			}
			String methodName = null;
			if( !e.hasAttribute("name") ) {
				methodName = "exec";
			} else {
				String nm = e.getAttribute("name").trim();
				if( nm.length() < 1 ) {
					throw new ConfigException(String.format("attribute name for action '%s' is empty", action.getClassName() ));
				}
				methodName = nm;
			}
			String addr = null;
			if( e.hasAttribute("addr")) {
				String s = e.getAttribute("addr").trim();
				if( s.length() < 1 ) {
					throw new ConfigException(String.format("attribute addr for action '%s' is empty", action.getClassName() ));
				}
				addr = s;
			}
			
			IMethod mc = action.findMethod(methodName);
			if( mc != null ) {
				throw new ConfigException(String.format("duplicated method '%s' config for action '%s'", methodName, action.getClassName()));
			}
			Method method = getActionMethod(methodName, action.getClazz());
			if( method == null ) {
				String err = String.format("Method '%s' not found in class '%s'", methodName, action.getClazz().getName());
				logger.warn( err );
			}
			
			CLocationType locationType = null;
			if( e.hasAttribute("type") ) {				
				locationType = CLocationType.get(e.getAttribute("type"));
			}
			if( locationType == null ) {
				locationType = CLocationType.dispatcher;
			}
			CMethod cm = null;
			// A relative addr is prefixed with the base, for example /admin/ plus edit.jsp gives
			// /admin/edit.jsp. An addr starting with /, or no base, leaves it as written, and a
			// missing addr stays null.
			if( addr != null && !addr.startsWith("/") && action.getBase() != null ) {
				cm = new CMethod(method, methodName, action.getBase() + addr, locationType);
			} else {
				cm = new CMethod(method, methodName, addr, locationType);
			}
			action.getMethods().put(methodName, cm);
		}
	}
	
	/**
	 * Exact, case-sensitive lookup by path key. Returns null when no action has that path.
	 */
	public IActionConfig findAction(String path) {
		return actions.get(path);
	}
	
	/**
	 * Maps the final path of each action to its config. It is written only while actions elements
	 * are parsed.
	 */
	private Map<String, IActionConfig> actions = new HashMap<String, IActionConfig>();
	
	/**
	 * Maps the lower-cased file path of every config file reached from the root, the root
	 * included, to its URL. It also serves as the visited set for load(CResource).
	 */
	private Map<String, URL> sourceMap = new HashMap<String,URL>();
}
