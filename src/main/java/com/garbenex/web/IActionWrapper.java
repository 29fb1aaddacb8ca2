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
 * This is the per-request object behind XAction. It offers the IAction accessors except exec, plus
 * setFormFile and setParameter, which XAction exposes only inside this package.
 */
interface IActionWrapper {

	/**
	 * In an interface, public abstract is implicit; these modifiers change nothing.
	 */
	public abstract HttpServletRequest getRequest();

	public abstract HttpServletResponse getResponse();

	public abstract ServletContext getApplication();

	public abstract FormFile getFormFile(String name);

	public abstract FormFile[] getFormFiles(String name);

	/**
	 * XAction.setFormFile forwards here. It is not part of IAction, so only package code can reach
	 * it.
	 */
	public abstract void setFormFile(String name, FormFile file) ;

	public abstract Map<String, List<FormFile>> callFormFiles();

	public abstract <T> T getActionForm(Class<T> clazz);

	public abstract <T> T getActionForm(String name, Class<T> clazz);

	public abstract String getParameter(String name);

	public abstract String[] getParameters(String name);

	public abstract Enumeration<String> getParameterNames();

	public abstract Map getParameterMap();

	public abstract void setAttribute(String name, Object value) throws Exception;
	
	/**
	 * XAction.setParameter forwards here. Like setFormFile, it is not part of IAction.
	 */
	public abstract void setParameter(String name, String value);

	public abstract HttpSession getSession() throws Exception;

	public abstract String getRealPath(String path) throws Exception;

	public abstract Object getAttribute(String name) throws Exception;

	public abstract void removeAttribute(String name) throws Exception;

	public abstract String getDefaultCharset() throws Exception;

	public abstract void responseXML(String xml) throws Exception;

	public abstract void responseXML(String xml, String charset)
			throws Exception;

	public abstract void responseJSON(Object jsonBean) throws Exception;

	public abstract void responseJSON(Object jsonBean, String dateFmt)
			throws Exception;

	/**
	 * Flush the stream.
	 * 
	 * @exception IOException
	 *                If an I/O error occurs
	 */
	public abstract void flush() throws IOException;

	/**
	 * Write a single character.
	 * 
	 * @param c
	 *            int specifying a character to be written.
	 * @exception IOException
	 *                If an I/O error occurs
	 */
	public abstract void write(int c) throws IOException;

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
	public abstract void write(char cbuf[], int off, int len)
			throws IOException;

	/**
	 * Write an array of characters.
	 * 
	 * @param cbuf
	 *            Array of characters to be written
	 * @exception IOException
	 *                If an I/O error occurs
	 */
	public abstract void write(char cbuf[]) throws IOException;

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
	public abstract void write(String str, int off, int len) throws IOException;

	/**
	 * Write a string.
	 * 
	 * @param str
	 *            String to be written
	 * @exception IOException
	 *                If an I/O error occurs
	 */
	public abstract void write(String str) throws IOException;

	/**
	 * Print a boolean value.
	 * 
	 * @param b
	 *            The <code>boolean</code> to be printed
	 */
	public abstract void print(boolean b) throws IOException;

	/**
	 * Print a character.
	 * 
	 * @param c
	 *            The <code>char</code> to be printed
	 */
	public abstract void print(char c) throws IOException;

	/**
	 * Print an integer.
	 * 
	 * @param i
	 *            The <code>int</code> to be printed
	 */
	public abstract void print(int i) throws IOException;

	/**
	 * Print a long integer.
	 * 
	 * @param l
	 *            The <code>long</code> to be printed
	 */
	public abstract void print(long l) throws IOException;

	/**
	 * Print a floating-point number.
	 * 
	 * @param f
	 *            The <code>float</code> to be printed
	 */
	public abstract void print(float f) throws IOException;

	/**
	 * Print a double-precision floating-point number.
	 * 
	 * @param d
	 *            The <code>double</code> to be printed
	 */
	public abstract void print(double d) throws IOException;

	/**
	 * Print an array of characters.
	 * 
	 * @param s
	 *            The array of chars to be printed
	 */
	public abstract void print(char s[]) throws IOException;

	/**
	 * Print a string.
	 * 
	 * @param s
	 *            The <code>String</code> to be printed
	 */
	public abstract void print(String s) throws IOException;

	/**
	 * Print an object.
	 * 
	 * @param obj
	 *            The <code>Object</code> to be printed
	 */
	public abstract void print(Object obj) throws IOException;

	/**
	 * Terminate the current line.
	 */
	public abstract void println() throws IOException;

	/**
	 * Print a boolean value and then terminate the line.
	 * 
	 * @param x
	 *            the <code>boolean</code> value to be printed
	 */
	public abstract void println(boolean x) throws IOException;

	/**
	 * Print a character and then terminate the line.
	 * 
	 * @param x
	 *            the <code>char</code> value to be printed
	 */
	public abstract void println(char x) throws IOException;

	/**
	 * Print an integer and then terminate the line.
	 * 
	 * @param x
	 *            the <code>int</code> value to be printed
	 */
	public abstract void println(int x) throws IOException;

	/**
	 * Print a long integer and then terminate the line.
	 * 
	 * @param x
	 *            the <code>long</code> value to be printed
	 */
	public abstract void println(long x) throws IOException;

	/**
	 * Print a floating-point number and then terminate the line.
	 * 
	 * @param x
	 *            the <code>float</code> value to be printed
	 */
	public abstract void println(float x) throws IOException;

	/**
	 * Print a double-precision floating-point number and then terminate the
	 * line.
	 * 
	 * @param x
	 *            the <code>double</code> value to be printed
	 */
	public abstract void println(double x) throws IOException;

	/**
	 * Print an array of characters and then terminate the line.
	 * 
	 * @param x
	 *            the array of <code>char</code> values to be printed
	 */
	public abstract void println(char x[]) throws IOException;

	/**
	 * Print a String and then terminate the line.
	 * 
	 * @param x
	 *            the <code>String</code> value to be printed
	 */
	public abstract void println(String x) throws IOException;

	/**
	 * Print an Object and then terminate the line.
	 * 
	 * @param x
	 *            the <code>Object</code> value to be printed
	 */
	public abstract void println(Object x) throws IOException;

}
