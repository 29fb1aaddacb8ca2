/*
 * Describes one action, with its class name, class, path, base and a table of its methods by name,
 * and supplies the object to run it on. getInstance returns the instance given to the constructor
 * when there is one. Otherwise it fetches a bean by class name when the spring flag is set, or
 * else builds a new object with the no-argument constructor, turning any failure into a
 * ConfigException. The method map starts empty, and getMethods hands the same map to the package.
 */
package com.garbenex.web;

import com.garbenex.web.util.ApplicationContextUtil;

import java.util.HashMap;
import java.util.Map;

class CActionConfig implements IActionConfig{
	private final String classname;
	private final String path;
	private final Class<? extends XAction> clazz;
	private XAction instance = null;
	private boolean spring;
	private final Map<String, IMethod>methods;
	private String base = null;
	public void setBase(String base) {
		this.base = base;
	}
	public String getBase() {
		return base;
	}

	public CActionConfig(String classname, Class<? extends XAction> clz, String path, boolean spring, XAction instance) {
		this.classname = classname;
		this.clazz = clz;
		this.path = path;
		this.spring = spring;
		this.instance = instance;
		this.methods = new HashMap<String, IMethod>();
	}
	/**
	 * Returns null for a name that has no entry.
	 */
	public IMethod findMethod(String name) {
		return methods.get(name);
	}
	
	public String getClassName() {
		return this.classname;
	}
	public XAction getInstance() throws ConfigException {
		if(this.instance != null)
			return this.instance;
		if(spring) {
			return ApplicationContextUtil.getBean(this.classname);
		}else {
			try {
				return clazz.newInstance();
			}catch(Exception e) {
				String msg = String.format("create instance failed for '%s'", clazz.getName());
				throw new ConfigException(msg);
			}
		}
	}
	public String getPath() {
		return path;
	}
	public Class<? extends XAction> getClazz() {
		return clazz;
	}
	Map<String, IMethod> getMethods(){
		return methods;
	}
}
