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

/**
 * These are the operations an action sees during a request. XAction implements each one by
 * forwarding it to the IActionWrapper bound to the current thread.
 */
interface IAction {

	/**
	 * This is the default entry point, and its name matches IConfigFactory.Default.method_default.
	 */
	ActionForward exec() throws Exception;

	HttpServletRequest getRequest();

	HttpServletResponse getResponse();

	ServletContext getApplication();

	FormFile getFormFile(String name);

	FormFile[] getFormFiles(String name);

	/**
	 * Each key maps to a list, so one key can hold several FormFile objects.
	 */
	Map<String, List<FormFile>> callFormFiles();

	<T> T getActionForm(Class<T> clazz);

	<T> T getActionForm(String name, Class<T> clazz);

	String getParameter(String name);

	String[] getParameters(String name);

	Enumeration<String> getParameterNames();

	/**
	 * This is a raw Map, so this interface does not fix its key and value types.
	 */
	Map getParameterMap();

	/**
	 * These members declare Exception, so callers must catch it or rethrow it.
	 */
	void setAttribute(String name, Object value) throws Exception;

	HttpSession getSession() throws Exception;

	String getRealPath(String path) throws Exception;

	Object getAttribute(String name) throws Exception;

	void removeAttribute(String name) throws Exception;

	String getDefaultCharset() throws Exception;

	void responseXML(String xml) throws Exception;

	void responseXML(String xml, String charset) throws Exception;

	void responseJSON(Object jsonBean) throws Exception;

	void responseJSON(Object jsonBean, String dateFmt) throws Exception;

	/**
	 * Flush the stream.
	 * 
	 * @exception IOException
	 *                If an I/O error occurs
	 */
	void flush() throws IOException;

	/**
	 * Write a single character.
	 * 
	 * @param c
	 *            int specifying a character to be written.
	 * @exception IOException
	 *                If an I/O error occurs
	 */
	void write(int c) throws IOException;

	/**
	 * Write a portion of an array of characters.
	 * 
	 * @param cbuf
	 *            Array of characters
	 * @param off
	 *            Offset from which to start writing characters
	 * @param len
	 *            Number of characters to write
	 * 
	 * @exception IOException
	 *                If an I/O error occurs
	 */
	void write(char cbuf[], int off, int len) throws IOException;

	/**
	 * Write an array of characters.
	 * 
	 * @param cbuf
	 *            Array of characters to be written
	 * @exception IOException
	 *                If an I/O error occurs
	 */
	void write(char cbuf[]) throws IOException;

	/**
	 * Write a portion of a string.
	 * 
	 * @param str
	 *            String to be written
	 * @param off
	 *            Offset from which to start writing characters
	 * @param len
	 *            Number of characters to write
	 * 
	 * @exception IOException
	 *                If an I/O error occurs
	 */
	void write(String str, int off, int len) throws IOException;

	/**
	 * Write a string.
	 * 
	 * @param str
	 *            String to be written
	 * @exception IOException
	 *                If an I/O error occurs
	 */
	void write(String str) throws IOException;

	/**
	 * Print a boolean value.
	 * 
	 * @param b
	 *            The <code>boolean</code> to be printed
	 */
	void print(boolean b) throws IOException;

	/**
	 * Print a character.
	 * 
	 * @param c
	 *            The <code>char</code> to be printed
	 */
	void print(char c) throws IOException;

	/**
	 * Print an integer.
	 * 
	 * @param i
	 *            The <code>int</code> to be printed
	 */
	void print(int i) throws IOException;

	/**
	 * Print a long integer.
	 * 
	 * @param l
	 *            The <code>long</code> to be printed
	 */
	void print(long l) throws IOException;

	/**
	 * Print a floating-point number.
	 * 
	 * @param f
	 *            The <code>float</code> to be printed
	 */
	void print(float f) throws IOException;

	/**
	 * Print a double-precision floating-point number.
	 * 
	 * @param d
	 *            The <code>double</code> to be printed
	 */
	void print(double d) throws IOException;

	/**
	 * Print an array of characters.
	 * 
	 * @param s
	 *            The array of chars to be printed
	 */
	void print(char s[]) throws IOException;

	/**
	 * Print a string.
	 * 
	 * @param s
	 *            The <code>String</code> to be printed
	 */
	void print(String s) throws IOException;

	/**
	 * Print an object.
	 * 
	 * @param obj
	 *            The <code>Object</code> to be printed
	 */
	void print(Object obj) throws IOException;

	/**
	 * Terminate the current line.
	 */
	void println() throws IOException;

	/**
	 * Print a boolean value and then terminate the line.
	 * 
	 * @param x
	 *            the <code>boolean</code> value to be printed
	 */
	void println(boolean x) throws IOException;

	/**
	 * Print a character and then terminate the line.
	 * 
	 * @param x
	 *            the <code>char</code> value to be printed
	 */
	void println(char x) throws IOException;

	/**
	 * Print an integer and then terminate the line.
	 * 
	 * @param x
	 *            the <code>int</code> value to be printed
	 */
	void println(int x) throws IOException;

	/**
	 * Print a long integer and then terminate the line.
	 * 
	 * @param x
	 *            the <code>long</code> value to be printed
	 */
	void println(long x) throws IOException;

	/**
	 * Print a floating-point number and then terminate the line.
	 * 
	 * @param x
	 *            the <code>float</code> value to be printed
	 */
	void println(float x) throws IOException;

	/**
	 * Print a double-precision floating-point number and then terminate the
	 * line.
	 * 
	 * @param x
	 *            the <code>double</code> value to be printed
	 */
	void println(double x) throws IOException;

	/**
	 * Print an array of characters and then terminate the line.
	 * 
	 * @param x
	 *            the array of <code>char</code> values to be printed
	 */
	void println(char x[]) throws IOException;

	/**
	 * Print a String and then terminate the line.
	 * 
	 * @param x
	 *            the <code>String</code> value to be printed
	 */
	void println(String x) throws IOException;

	/**
	 * Print an Object and then terminate the line.
	 * 
	 * @param x
	 *            the <code>Object</code> value to be printed
	 */
	void println(Object x) throws IOException;

}
