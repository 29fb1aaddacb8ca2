package com.garbenex.web;

import com.garbenex.web.file.FormFile;
import com.garbenex.web.util.JsonFactory;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 保存当前请求的参数、上传文件与servlet对象，XAction通过它处理请求
 */
final class CActionWrapper implements IActionWrapper {
	
	private HttpServletRequest request ;
	
	private HttpServletResponse response ;
	
	private ServletContext application ;
	
	private Map<String , List<String>> parameters = new LinkedHashMap<String , List<String>>() ;
	
	private Map<String , List<FormFile>> formFiles = new LinkedHashMap<String , List<FormFile>>() ;
	
	void invoke(HttpServletRequest request , HttpServletResponse response , ServletContext application){
		this.request = request ;
		this.response = response ;
		this.application = application ;
	}
	
	private static <V> void add(Map<String , List<V>> map , String name , V value){
		List<V> list = map.get(name) ;
		if (list == null) {
			list = new ArrayList<V>() ;
			map.put(name, list) ;
		}
		list.add(value) ;
	}
	
	void cleanCache(){
		parameters.clear() ;
		formFiles.clear() ;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public ServletContext getApplication() {
		return application;
	}

	public FormFile getFormFile(String name) {
		List<FormFile> list = formFiles.get(name) ;
		return list == null ? null : list.get(0) ;
	}

	public FormFile[] getFormFiles(String name) {
		List<FormFile> list = formFiles.get(name) ;
		return list == null ? null : list.toArray(new FormFile[list.size()]) ;
	}

	public void setFormFile(String name, FormFile file) {
		add(formFiles, name, file) ;
	}

	public Map<String, List<FormFile>> callFormFiles() {
		return formFiles;
	}

	public <T> T getActionForm(Class<T> clazz) {
		return getActionForm(null, clazz);
	}

	public <T> T getActionForm(String name, Class<T> clazz) {
		T form = null ;
		try {
			form = clazz.newInstance() ;
			for (PropertyDescriptor property : Introspector.getBeanInfo(clazz).getPropertyDescriptors()) {
				String value = getParameter(name == null ? property.getName() : name + "." + property.getName()) ;
				Class<?> type = property.getPropertyType() ;
				if (property.getWriteMethod() == null || value == null && !type.getName().startsWith("javax.servlet.")) {
					continue;
				}
				try {
					Object v = ValueRevoker.newInstance().toObject(value, type, request, response, application) ;
					if (v != null) {
						property.getWriteMethod().invoke(form, v) ;
					}
				} catch (Exception ignore) {
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return form;
	}

	public String getParameter(String name) {
		List<String> list = parameters.get(name) ;
		return list == null ? null : list.get(0) ;
	}

	public String[] getParameters(String name) {
		List<String> list = parameters.get(name) ;
		return list == null ? null : list.toArray(new String[list.size()]) ;
	}

	public Enumeration<String> getParameterNames() {
		return Collections.enumeration(parameters.keySet());
	}

	public Map getParameterMap() {
		Map<String , String[]> map = new LinkedHashMap<String , String[]>() ;
		for (String name : parameters.keySet()) {
			map.put(name, getParameters(name)) ;
		}
		return map;
	}

	public void setParameter(String name, String value) {
		add(parameters, name, value) ;
	}

	public void setAttribute(String name, Object value) throws Exception {
		request.setAttribute(name, value);
	}

	public HttpSession getSession() throws Exception {
		return request.getSession();
	}

	public String getRealPath(String path) throws Exception {
		return application.getRealPath(path);
	}

	public Object getAttribute(String name) throws Exception {
		return request.getAttribute(name);
	}

	public void removeAttribute(String name) throws Exception {
		request.removeAttribute(name);
	}

	public String getDefaultCharset() throws Exception {
		return (String)application.getAttribute(ActionService.Charset_key);
	}

	public void responseXML(String xml) throws Exception {
		responseXML(xml, getDefaultCharset());
	}

	public void responseXML(String xml, String charset) throws Exception {
		response.setContentType("text/xml; charset=" + charset);
		response.getWriter().write(xml);
	}

	public void responseJSON(Object jsonBean) throws Exception {
		responseJSON(jsonBean, null);
	}

	public void responseJSON(Object jsonBean, String dateFmt) throws Exception {
		response.setContentType("application/json; charset=" + getDefaultCharset());
		response.getWriter().write(JsonFactory.newInstance(dateFmt).toJson(jsonBean));
	}

	public void flush() throws IOException {
		response.getWriter().flush();
	}

	public void write(int c) throws IOException {
		response.getWriter().write(c);
	}

	public void write(char[] cbuf, int off, int len) throws IOException {
		response.getWriter().write(cbuf, off, len);
	}

	public void write(char[] cbuf) throws IOException {
		response.getWriter().write(cbuf);
	}

	public void write(String str, int off, int len) throws IOException {
		response.getWriter().write(str, off, len);
	}

	public void write(String str) throws IOException {
		response.getWriter().write(str);
	}

	public void print(boolean b) throws IOException {
		response.getWriter().print(b);
	}

	public void print(char c) throws IOException {
		response.getWriter().print(c);
	}

	public void print(int i) throws IOException {
		response.getWriter().print(i);
	}

	public void print(long l) throws IOException {
		response.getWriter().print(l);
	}

	public void print(float f) throws IOException {
		response.getWriter().print(f);
	}

	public void print(double d) throws IOException {
		response.getWriter().print(d);
	}

	public void print(char[] s) throws IOException {
		response.getWriter().print(s);
	}

	public void print(String s) throws IOException {
		response.getWriter().print(s);
	}

	public void print(Object obj) throws IOException {
		response.getWriter().print(obj);
	}

	public void println() throws IOException {
		response.getWriter().println();
	}

	public void println(boolean x) throws IOException {
		response.getWriter().println(x);
	}

	public void println(char x) throws IOException {
		response.getWriter().println(x);
	}

	public void println(int x) throws IOException {
		response.getWriter().println(x);
	}

	public void println(long x) throws IOException {
		response.getWriter().println(x);
	}

	public void println(float x) throws IOException {
		response.getWriter().println(x);
	}

	public void println(double x) throws IOException {
		response.getWriter().println(x);
	}

	public void println(char[] x) throws IOException {
		response.getWriter().println(x);
	}

	public void println(String x) throws IOException {
		response.getWriter().println(x);
	}

	public void println(Object x) throws IOException {
		response.getWriter().println(x);
	}
}
