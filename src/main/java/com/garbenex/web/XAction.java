/*
 * Base class for application actions: each IAction method forwards to an IActionWrapper stored for
 * the current thread. A single action object can therefore serve concurrent requests while each
 * thread sees its own request, response, form data and output. Package code must call set on the
 * handling thread before exec or any accessor runs. Until then threadLocal.get() returns null, and
 * every forwarding call throws NullPointerException.
 */
package com.garbenex.web;

import com.garbenex.web.file.FormFile;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class XAction implements IAction {
	
	/**
	 * Static, so it is shared by every XAction subclass and instance: calling set on any action
	 * sets the wrapper seen by all actions on that thread.
	 */
	private static ThreadLocal<IActionWrapper> threadLocal = new ThreadLocal<IActionWrapper>() ;
	
	/**
	 * Replaces the current thread's wrapper, which then stays in place for later calls on that
	 * thread until set is called again.
	 */
	void set(IActionWrapper wrapper){
		threadLocal.set(wrapper) ;
	}
	
	/**
	 * The default does nothing and returns null; subclasses override it with the action's work.
	 */
	@Override
	public ActionForward exec() throws Exception{
		return null;
	}

	/**
	 * Like every accessor below, this looks up the wrapper through threadLocal on each call
	 * instead of caching it. The result therefore follows whichever wrapper the calling thread set
	 * last.
	 */
	@Override
	public HttpServletRequest getRequest() {
		return threadLocal.get().getRequest() ;
	}

	@Override
	public HttpServletResponse getResponse() {
		return threadLocal.get().getResponse() ;
	}

	@Override
	public ServletContext getApplication() {
		return threadLocal.get().getApplication() ;
	}

	@Override
	public FormFile getFormFile(String name) {
		return threadLocal.get().getFormFile(name);
	}

	@Override
	public FormFile[] getFormFiles(String name) {
		return threadLocal.get().getFormFiles(name);
	}

	/**
	 * Package-private and absent from IAction, so only code in this package can add uploaded files
	 * through this method.
	 */
	void setFormFile(String name , FormFile formFile){
		threadLocal.get().setFormFile(name, formFile) ;
	}

	@Override
	public Map<String, List<FormFile>> callFormFiles() {
		return threadLocal.get().callFormFiles();
	}

	/**
	 * Form binding is done entirely by the wrapper; this class adds no conversion of its own.
	 */
	@Override
	public <T> T getActionForm(Class<T> clazz) {
		return threadLocal.get().getActionForm(clazz);
	}

	@Override
	public <T> T getActionForm(String name, Class<T> clazz) {
		return threadLocal.get().getActionForm(name, clazz);
	}

	@Override
	public String getParameter(String name) {
		return threadLocal.get().getParameter(name);
	}

	@Override
	public String[] getParameters(String name) {
		return threadLocal.get().getParameters(name);
	}

	@Override
	public Enumeration<String> getParameterNames() {
		return threadLocal.get().getParameterNames();
	}

	@Override
	public Map getParameterMap() {
		return threadLocal.get().getParameterMap();
	}

	@Override
	public void setAttribute(String name, Object value) throws Exception {
		threadLocal.get().setAttribute(name, value);
	}
	
	/**
	 * Package-private like setFormFile, so only package code can change parameters held by the
	 * wrapper.
	 */
	void setParameter(String name , String value){
		threadLocal.get().setParameter(name, value) ;
	}

	@Override
	public HttpSession getSession() throws Exception {
		return threadLocal.get().getSession();
	}

	@Override
	public String getRealPath(String path) throws Exception {
		return threadLocal.get().getRealPath(path);
	}

	@Override
	public Object getAttribute(String name) throws Exception {
		return threadLocal.get().getAttribute(name);
	}

	@Override
	public void removeAttribute(String name) throws Exception {
		threadLocal.get().removeAttribute(name);
	}

	@Override
	public String getDefaultCharset() throws Exception {
		return threadLocal.get().getDefaultCharset();
	}

	/**
	 * The response helpers and the write, print and println methods below all go to the wrapper.
	 * Output from an action goes wherever the current thread's wrapper sends it.
	 */
	@Override
	public void responseXML(String xml) throws Exception {
		threadLocal.get().responseXML(xml);
	}

	@Override
	public void responseXML(String xml, String charset) throws Exception {
		threadLocal.get().responseXML(xml, charset);
	}

	@Override
	public void responseJSON(Object jsonBean) throws Exception {
		threadLocal.get().responseJSON(jsonBean);
	}

	@Override
	public void responseJSON(Object jsonBean, String dateFmt) throws Exception {
		threadLocal.get().responseJSON(jsonBean, dateFmt);
	}

	/**
	 * Flushing is forwarded too, so any buffering is handled by the wrapper and not by this class.
	 */
	@Override
	public void flush() throws IOException {
		threadLocal.get().flush();
	}

	@Override
	public void write(int c) throws IOException {
		threadLocal.get().write(c);
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		threadLocal.get().write(cbuf, off, len);
	}

	@Override
	public void write(char[] cbuf) throws IOException {
		threadLocal.get().write(cbuf);
	}

	@Override
	public void write(String str, int off, int len) throws IOException {
		threadLocal.get().write(str, off, len);
	}

	@Override
	public void write(String str) throws IOException {
		threadLocal.get().write(str);
	}

	@Override
	public void print(boolean b) throws IOException {
		threadLocal.get().print(b);
	}

	@Override
	public void print(char c) throws IOException {
		threadLocal.get().print(c);
	}

	@Override
	public void print(int i) throws IOException {
		threadLocal.get().print(i);
	}

	@Override
	public void print(long l) throws IOException {
		threadLocal.get().print(l);
	}

	@Override
	public void print(float f) throws IOException {
		threadLocal.get().print(f);
	}

	@Override
	public void print(double d) throws IOException {
		threadLocal.get().print(d);
	}

	@Override
	public void print(char[] s) throws IOException {
		threadLocal.get().print(s);
	}

	@Override
	public void print(String s) throws IOException {
		threadLocal.get().print(s);
	}

	@Override
	public void print(Object obj) throws IOException {
		threadLocal.get().print(obj);
	}

	@Override
	public void println() throws IOException {
		threadLocal.get().println();
	}

	@Override
	public void println(boolean x) throws IOException {
		threadLocal.get().println(x);
	}

	@Override
	public void println(char x) throws IOException {
		threadLocal.get().println(x);
	}

	@Override
	public void println(int x) throws IOException {
		threadLocal.get().println(x);
	}

	@Override
	public void println(long x) throws IOException {
		threadLocal.get().println(x);
	}

	@Override
	public void println(float x) throws IOException {
		threadLocal.get().println(x);
	}

	@Override
	public void println(double x) throws IOException {
		threadLocal.get().println(x);
	}

	@Override
	public void println(char[] x) throws IOException {
		threadLocal.get().println(x);
	}

	@Override
	public void println(String x) throws IOException {
		threadLocal.get().println(x);
	}

	@Override
	public void println(Object x) throws IOException {
		threadLocal.get().println(x);
	}
	
}
